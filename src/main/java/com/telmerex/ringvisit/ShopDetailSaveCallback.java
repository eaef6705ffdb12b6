/*
 * The callback object given with AddShopDetailActivity's save request; it writes back into that
 * activity's titleRightLayout, shopId and shopInfo and calls saveShopInfo.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Handles the reply to AddShopDetailActivity.submitShop. Every reply turns the save button back
 * on and a non-empty "info" is shown. On status 0 the returned shop id is kept; for the user's own
 * shop (a preset phone) it is also stored as user_shopid and written with the form into the local
 * MyShopInfoBean. A failure turns the button back on too and tells the user: the refusal's "info",
 * else that the server could not be reached or timed out.
 */
class ShopDetailSaveCallback extends com.a.a.a.g {

    final AddShopDetailActivity activity;

    ShopDetailSaveCallback(AddShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        // The button is made clickable again before parsing, so even a malformed reply leaves it
        // usable.
        activity.titleRightLayout.setClickable(true);
        Logger.debug(activity.logTag, "send success --->" + statusCode + "&&" + content);
        try {
            // A body that is not JSON lands in the catch: the button is restored but no toast is
            // shown.
            JSONObject json = new JSONObject(content);
            if (!AppUtils.isEmptyString(json.optString("info"))) {
                Toast.makeText(activity.context, json.getString("info"), Toast.LENGTH_SHORT).show();
            }
            JSONObject data = json.optJSONObject("data");
            // optString turns a numeric status 0 into "0" as well, so both forms pass.
            if ("0".equals(json.optString("status")) && data != null && data.has("shop")) {
                // getString returns a nested object as its JSON text too, so "shop" parses whether
                // it arrives as a string or as an object.
                JSONObject shop = new JSONObject(data.getString("shop"));
                if (shop.has("shopid")) {
                    activity.shopId = shop.getString("shopid");
                    // A non-empty presetPhone marks the user's own shop.
                    if (!AppUtils.isEmptyString(activity.presetPhone)) {
                        RingVisitSharedPreferences.setUserShopID(RingVisitApplication.getInstance(), activity.shopId);
                        // Without a loaded shopInfo only the preference is written.
                        if (activity.shopInfo != null) {
                            activity.shopInfo.setShopid(activity.shopId);
                            activity.saveShopInfo();
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public void a(String content) {
        super.a(content);
        activity.titleRightLayout.setClickable(true);
        Logger.debug(activity.logTag, "send failure ***>" + content);
        // Only the exact text "socket time out" gives the timeout message; every other failure
        // gives the connection message.
        String message = "socket time out".equals(content) ? "连接服务器超时，请重试" : "连接服务器失败，请重试";
        if (content != null) {
            try {
                // A JSON failure body with a non-empty "info" replaces either default message.
                String info = new JSONObject(content).optString("info");
                if (!AppUtils.isEmptyString(info)) {
                    message = info;
                }
            } catch (JSONException e) {
                // not a reply of the server: the connection itself failed
            }
        }
        Toast.makeText(activity.context, message, Toast.LENGTH_SHORT).show();
    }
}
