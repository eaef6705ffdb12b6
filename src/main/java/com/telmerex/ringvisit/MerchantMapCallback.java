/*
 * Handles a page of shops for the map screen. It clears the activity's loading flag on success or
 * failure, records whether another page exists, appends the shops to shopData and posts message 1
 * so the handler redraws the overlays.
 */
package com.telmerex.ringvisit;

import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchantMapCallback extends com.a.a.a.g {

    final MerchantMapActivity activity;
    MerchantMapCallback(MerchantMapActivity merchantMapActivity) {
        super();
        activity = merchantMapActivity;
    }

    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Logger.debug(activity.logTag, (new StringBuilder()).append("-->").append(statusCode).append("--:").append(content).toString());
        activity.loading = false;
        try {
            if(statusCode == 200) {
                JSONObject reply = new JSONObject(content);
                if(reply != null && reply.has("data")) {
                    JSONObject data = reply.getJSONObject("data");
                    // A missing nextpage key counts as no next page; only the value 1 sets
                    // nextPageFlag true.
                    if(data != null && data.has("nextpage")) {
                        Logger.debug(activity.logTag, (new StringBuilder()).append("has next page-->").append(data.getString("nextpage")).toString());
                        if(data.getInt("nextpage") == 1) {
                            activity.nextPageFlag = true;
                        } else {
                            activity.nextPageFlag = false;
                        }
                    } else {
                        activity.nextPageFlag = false;
                    }
                    if(data != null && data.has("shop")) {
                        JSONArray shops = data.getJSONArray("shop");
                        for(int j = 0; j < shops.length(); j++) {
                            activity.shopData.put(shops.getJSONObject(j));
                        }
                        // Message 1 is sent only when data.shop is present; a reply without it
                        // updates the paging flag but draws nothing.
                        activity.handler.sendEmptyMessage(1);
                        return;
                    }
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void a(Throwable error, String content) {
        super.a(error, content);
        // Failures only clear loading; no error view is shown and shopData is unchanged.
        activity.loading = false;
    }
}
