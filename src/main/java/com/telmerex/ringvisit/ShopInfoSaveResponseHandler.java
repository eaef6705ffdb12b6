/*
 * Handles replies for the activity of AddShopDetailHandler, reached as outer.activity. Both
 * overrides first make titleRightLayout clickable again. On code 200 with status 0, a non-empty
 * info is shown as a toast; with an empty info, data.shop's shopid replaces the stored user shop
 * id when it differs, and without data.shop the handler clears shopId and calls submitShop(2).
 * Other statuses below 200 show info.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class ShopInfoSaveResponseHandler extends com.a.a.a.g {
    final AddShopDetailHandler outer;

    ShopInfoSaveResponseHandler(AddShopDetailHandler handler) {
        outer = handler;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        // Set before parsing, so the title button becomes clickable again whatever the reply
        // holds.
        outer.activity.titleRightLayout.setClickable(true);
        Logger.debug(outer.activity.logTag, "send success --->" + statusCode + "&&" + content);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    int status = Integer.parseInt(jsonObj.getString("status"));
                    if (status == 0) {
                        if (jsonObj.has("info")) {
                            // A non-empty info takes priority: it is shown and data is not read,
                            // even with status 0.
                            if (!AppUtils.isEmptyString(jsonObj.getString("info"))) {
                                Toast.makeText(outer.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                            } else if (jsonObj.has("data")) {
                                JSONObject node = jsonObj.getJSONObject("data");
                                if (node.has("shop")) {
                                    // getString returns an object value as its text, so shop
                                    // parses whether it arrives as nested JSON or as a JSON
                                    // string.
                                    JSONObject shop = new JSONObject(node.getString("shop"));
                                    if (shop.has("shopid")) {
                                        outer.activity.shopId = shop.getString("shopid");
                                        // Only a changed id is written, so a reply with the stored
                                        // id touches neither the preferences nor the database.
                                        if (!outer.activity.shopId.equals(RingVisitSharedPreferences.getUserShopID(RingVisitApplication.getInstance()))) {
                                            RingVisitSharedPreferences.setUserShopID(RingVisitApplication.getInstance(), outer.activity.shopId);

                                            // The same id goes to the DAO's MyShopInfoBean, which
                                            // modify writes back.
                                            MyShopInfoBean bean = DefaultDao.getInstance(RingVisitApplication.getInstance()).getMyShopInfoBean();
                                            bean.setShopid(outer.activity.shopId);
                                            bean.modify();

                                        }
                                    }
                                } else {
                                    // shopId is emptied before submitShop(2) runs, so that call
                                    // sees an empty id.
                                    outer.activity.shopId = "";
                                    outer.activity.submitShop(2);
                                }
                            }
                        }
                    } else if (status < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(outer.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(outer.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(String content) {
        super.a(content);
        outer.activity.titleRightLayout.setClickable(true);
        // Non-null content is only logged; no toast is shown either way.
        if (content != null) {
            Logger.debug(outer.activity.logTag, "send failure ***>" + content);

        }
    }
}
