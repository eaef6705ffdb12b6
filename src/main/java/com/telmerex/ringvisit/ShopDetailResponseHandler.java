/*
 * Fills ShopDetailActivity from the reply to the shop detail request. On code 200, the a(int,
 * String) override copies each key present in the body's "data" object into the activity's fields,
 * builds the shop JSON that ShopMapClickListener passes to MerchantMapActivity, then inflates
 * shop_detail_activity and calls bindShopInfo. The a(String) override reads "status" and "info":
 * status 100 shows info in the lay_shopdetail_err layout, and other content shows a load error
 * whose retry calls initData again through ShopDetailRetryListener. Null content gets a toast and
 * the activity finishes.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class ShopDetailResponseHandler extends com.a.a.a.g {
    final ShopDetailActivity activity;

    ShopDetailResponseHandler(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content) {
        Logger.info("MerchanListAdapter", " onSuccess content:-->" + content);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            try {
                JSONObject jsonObject = new JSONObject(content);
                if (jsonObject.has("data")) {
                    JSONObject node = jsonObject.getJSONObject("data");
                    // A key missing from data leaves its field at the earlier value, which
                    // bindShopInfo then uses.
                    if (node.has("name")) {
                        activity.shopName = node.getString("name");
                        activity.titleCenterText.setText(activity.shopName);
                    }

                    if (node.has("mainbusiness"))
                        activity.mainSell = node.getString("mainbusiness");
                    if (node.has("address"))
                        activity.address = node.getString("address");
                    if (node.has("tel"))
                        activity.phoneNumbers = node.getString("tel");
                    if (node.has("callnum")) {
                        activity.callCount = node.getString("callnum");
                        // Strips newlines and turns full-width commas into ASCII ones, e.g.
                        // "12，3\n" becomes "12,3".
                        activity.callCount = activity.callCount.replace("\n", "").replace("，",",");
                    }

                    if (node.has("isdoor"))
                        activity.doorFlag = node.getString("isdoor");

                    if (node.has("doordistance"))
                        activity.serviceDistance = node.getString("doordistance");
                    // getInt throws on a rating that is not numeric; the catch below then stops
                    // parsing, so setContentLayout and bindShopInfo are not reached.
                    if (node.has("quality"))
                        activity.qualityStars = node.getInt("quality");
                    if (node.has("speed"))
                        activity.speedStars = node.getInt("speed");
                    if (node.has("attitude"))
                        activity.attitudeStars = node.getInt("attitude");
                    if (node.has("service"))
                        activity.serviceStars = node.getInt("service");
                    if (node.has("reviewnum"))
                        activity.reviewCount = node.getInt("reviewnum");
                    if (node.has("memo"))
                        activity.remark = node.getString("memo");
                    if (node.has("openhours"))
                        activity.businessHours = node.getString("openhours");
                    if (node.has("doorhours"))
                        activity.visitTime = node.getString("doorhours");
                    if (node.has("doorcost"))
                        activity.shippingFee = node.getString("doorcost");
                    if (node.has("minmoney"))
                        activity.startPrice = node.getString("minmoney");


                    // The map JSON uses its own keys: address goes under "addr", and the raw
                    // callnum, not the cleaned callCount, goes under "callperson".
                    JSONObject json = new JSONObject();
                    if (node.has("shopid"))
                        json.put("shopid", node.getString("shopid"));

                    // These four values come from activity fields, so they are written even when
                    // data lacked the key; JSONObject.put with a null value removes the key
                    // instead.
                    json.put("name", activity.shopName);
                    json.put("mainbusiness", activity.mainSell);
                    json.put("isdoor", activity.doorFlag);
                    json.put("addr", activity.address);

                    if (node.has("x"))
                        json.put("x", node.getString("x"));
                    if (node.has("y"))
                        json.put("y", node.getString("y"));

                    if (node.has("callnum"))
                        json.put("callperson", node.getString("callnum"));

                    if (node.has("isverify"))
                        json.put("isverify", node.getString("isverify"));

                    if (node.has("tel"))
                        json.put("tel", node.getString("tel"));

                    activity.shopJson = json.toString();
                    // Runs only after every field and the shop JSON are assigned.
                    activity.setContentLayout(R.layout.shop_detail_activity);
                    activity.bindShopInfo();
                }
            } catch (Exception e) {
                // A parse error is only printed; the screen keeps what it showed before.
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(String content) {
        if (content != null) {
            Logger.info("MerchanListAdapter", "onFailure content:-->" + content);
            // -1 and an empty message stay as they are when content is not JSON or lacks these
            // keys.
            int statusCode = -1;
            String message = "";

            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status"))
                    statusCode = jsonObj.getInt("status");
                if (jsonObj.has("info"))
                    message = jsonObj.getString("info");
            } catch (Exception e) {
                e.printStackTrace();
                // Only these two exact strings get a toast; other content that is not JSON shows
                // none here, but still reaches showLoadError below.
                if ("can't resolve host".equals(content)) {
                    Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                } else if ("socket time out".equals(content)) {
                    Toast.makeText(activity, "连接服务器超时，请重试", Toast.LENGTH_SHORT).show();
                }
            }

            // Content {"status":100,"info":"x"} shows "x" in the error layout, while {"status":5}
            // or plain text goes to the retry screen.
            if (statusCode == 100)
                activity.showTitledContent(R.id.txt_message_content, message, R.layout.lay_shopdetail_err, -1, null);
            else
                activity.showLoadError(content, new ShopDetailRetryListener(this));
        } else {
            // With null content there is no retry screen: a toast is shown and the activity
            // finishes.
            Toast.makeText(activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
