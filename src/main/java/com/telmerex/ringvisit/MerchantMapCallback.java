package com.telmerex.ringvisit;

import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class MerchantMapCallback extends com.a.a.a.g {

    final MerchantMapActivity activity;
    MerchantMapCallback(MerchantMapActivity merchantmapactivity) {
        super();
        activity = merchantmapactivity;
    }

    public void a(int i, String s) {
        super.a(i, s);
        Logger.debug(activity.logTag, (new StringBuilder()).append("-->").append(i).append("--:").append(s).toString());
        // loading is cleared before parsing, so a malformed body still allows another request.
        activity.loading = false;
        try {
            if(i == 200) {
                JSONObject jsonobject = new JSONObject(s);
                if(jsonobject != null && jsonobject.has("data")) {
                    JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                    if(jsonobject1 != null && jsonobject1.has("nextpage")) {
                        Logger.debug(activity.logTag, (new StringBuilder()).append("has next page-->").append(jsonobject1.getString("nextpage")).toString());
                        if(jsonobject1.getInt("nextpage") == 1) {
                            activity.nextPageFlag = true;
                        } else {
                            activity.nextPageFlag = false;
                        }
                    } else {
                        // A missing nextpage ends paging.
                        activity.nextPageFlag = false;
                    }
                    if(jsonobject1 != null && jsonobject1.has("shop")) {
                        JSONArray jsonarray = jsonobject1.getJSONArray("shop");
                        // Shops accumulate in shopData across pages.
                        for(int j = 0; j < jsonarray.length(); j++) {
                            activity.shopData.put(jsonarray.getJSONObject(j));
                        }
                        activity.handler.sendEmptyMessage(1);
                        return;
                    }
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    /**
     * Failure only clears loading. No message is shown and nextPageFlag is unchanged.
     */
    public void a(Throwable throwable, String s) {
        super.a(throwable, s);
        activity.loading = false;
    }
}
