/*
 * Handles the reply that carries the merchant list's filter options. It stores the range and
 * shop-order arrays on the activity and picks the default entry of each. Once both arrays are set
 * it posts message 1 so the handler requests the shop list. The failure path turns the error
 * content into an info string for the activity's load-error view, or closes the screen when no
 * content came back.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.util.Logger;

import org.json.JSONObject;

class MerchantListConfigCallback extends com.a.a.a.g {
    final MerchantListActivity activity;
    MerchantListConfigCallback(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        try {
            if (statusCode == 200) {
                try {
                    JSONObject reply = new JSONObject(content);
                    if (reply.has("data")) {
                        if (reply.getJSONObject("data").has("range")) {
                            activity.rangeArray = reply.getJSONObject("data").getJSONArray("range");
                            // The last range entry whose isdefult is "1" wins; if none is flagged,
                            // rangeIndex and filterRangeId keep their earlier values.
                            for (int k = 0; activity.rangeArray.length() > k; k++)
                                if ("1".equals(activity.rangeArray.getJSONObject(k).getString("isdefult"))) {
                                    activity.rangeIndex = k;
                                    activity.filterRangeId = activity.rangeArray.getJSONObject(k).getString("id");
                                }

                        }
                        if (reply.getJSONObject("data").has("shoporder")) {
                            activity.orderArray = reply.getJSONObject("data").getJSONArray("shoporder");
                            for (int j = 0; activity.orderArray.length() > j; j++)
                                if ("1".equals(activity.orderArray.getJSONObject(j).getString("isdefult"))) {
                                    // The default order entry also sets distance from its integer
                                    // isdistance field.
                                    activity.distance = activity.orderArray.getJSONObject(j).getInt("isdistance");
                                    activity.orderIndex = j;
                                    activity.filterOrderId = activity.orderArray.getJSONObject(j).getString("id");
                                }

                        }
                        // The fields are checked, not this reply's keys, so an array kept from an
                        // earlier reply also counts; with either still null no list request
                        // starts.
                        if (activity.rangeArray != null && activity.orderArray != null)
                            activity.handler.sendEmptyMessage(1);
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void a(String content) {
        // Null content is treated as a failed connection: a toast is shown and the screen is
        // closed.
        if (content == null) {
            Toast.makeText(activity.context, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25\uFF0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            activity.finish();
            return;
        }
        Logger.error(activity.logTag, (new StringBuilder()).append("onFailure.. ").append(content).toString());
        String info;
        try {
            JSONObject reply = new JSONObject(content);
            if (reply.has("info"))
                info = reply.getString("info");
            else
                info = "";
        } catch (Exception exception) {
            exception.printStackTrace();
            // Content that is not JSON is matched against two fixed error strings, each giving its
            // own toast; other text shows no toast and info stays empty.
            if (!"can't resolve host".equals(content)) {
                if ("socket time out".equals(content))
                    Toast.makeText(activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u8D85\u65F6\uff0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            } else {
                Toast.makeText(activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25\uff0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            }
            info = "";
        }
        try {
            activity.showLoadError(info, activity);
            activity.updateFilterButton();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
