/*
 * Handles a page of the merchant list. A 200 reply's shops are added to the activity's
 * originalShopList, a placeholder entry is appended when fewer than five entries result, and
 * message 2 asks the handler to display the list. Parse errors and failures clear the loaded flag
 * and show the load-error view.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class MerchantListShopCallback extends com.a.a.a.g {
    final MerchantListActivity activity;

    MerchantListShopCallback(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void a(int statusCode, String content) {
        if (statusCode == 200) {
            try {
                JSONObject reply = new JSONObject(content);
                // If data or shop is missing, the reply is handled as a parse failure below.
                if (reply.has("data")) {
                    JSONObject data = reply.getJSONObject("data");
                    if (data.has("nextpage"))
                        activity.nextPage = data.getInt("nextpage");
                    if (data.has("shop")) {
                        JSONArray shops = data.getJSONArray("shop");
                        // Page 1 starts a fresh array; later pages append to what is already
                        // there.
                        if (activity.pageNumber == 1) {
                            activity.originalShopList = null;
                            activity.originalShopList = new JSONArray();
                        }
                        for (int j = 0; j < shops.length(); j++)
                            activity.originalShopList.put(shops.get(j));

                        // Short lists get a placeholder entry that leads to adding a shop
                        if (activity.originalShopList.length() < 5) {
                            JSONObject placeholder = new JSONObject();
                            placeholder.put("shopid", -1);
                            activity.originalShopList.put(placeholder);
                        }
                        activity.handler.sendEmptyMessage(2);
                        return;
                    }
                }
                throw new JSONException("no data.shop in the reply");
            } catch (Exception exception) {
                exception.printStackTrace();
                try {
                    // loaded is cleared here because message 2, which would clear it, is never
                    // sent on this path.
                    activity.loaded = false;
                    activity.showLoadError(content, activity);
                    activity.updateFilterButton();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public void a(String content) {
        activity.loaded = false;
        // Null content has no text to show, so only a connection toast appears and
        // updateFilterButton is not called.
        if (content != null) {
            Logger.debug(activity.logTag, (new StringBuilder()).append("onFailure content:-->").append(content).toString());
            try {
                activity.showLoadError(content, activity);
                activity.updateFilterButton();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        } else {
            Toast.makeText(activity.context, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25\uff0C\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }
}
