/*
 * Overrides both a methods of g to turn a JSON body into share text and decisions for the owning
 * AuthMainActivity. With status code 200, it walks the data array and routes each entry by its
 * typeid into one text, URL or title field of the activity. It then calls dispatchShareType with
 * recommendType, or with shareType when recommendType is -1. Non-200 bodies and the string-only
 * failure path read status and info from the JSON to choose between a toast and closing the
 * activity.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 功能描述:获取所有一键分享需要的数据<br/>
 */
class AuthCallbackHandler extends g {

    /**
     * The activity that this handler fills with text, shows toasts on and finishes.
     */
    final AuthMainActivity activity;
    AuthCallbackHandler(AuthMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Logger.debug(activity.logTag, "send success --->" + statusCode +"&&" +content);
        // A non-200 code still has its body parsed: a numeric status below 200 only toasts info
        // and leaves the activity open, while 200 or more closes it. For example, status "150"
        // with info shows a toast and "404" finishes. A body without status does nothing.
        if(statusCode != 200 ){
            try {
                JSONObject result = new JSONObject(content);
                if(result.has("status")){
                    int status = Integer.parseInt(result.getString("status"));
                    if(status < 200){
                        if(result.has("info")){
                            Toast.makeText(activity, result.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }else {
                        activity.finish();
                    }
                }
            } catch (JSONException e) {
                // A body that is not JSON closes the activity.
                e.printStackTrace();
                activity.finish();
            }
        }else{
            try {
                JSONObject jsonObject = new JSONObject(content);
                if(jsonObject.has("data")){
                    // Entries are cast straight to JSONArray and JSONObject, so a value of another
                    // type throws ClassCastException, which the broad catch below turns into
                    // finishing the activity.
                    JSONArray shareArray = (JSONArray)jsonObject.get("data");
                    for(int i = 0 ;i<shareArray.length() ; i++){
                        JSONObject shareObj = (JSONObject)shareArray.get(i);
                        if (shareObj.has("typeid")) {
                            // Each typeid picks one activity field and the footer is concatenated
                            // after the comment, so comment "A" and footer "B" give "AB". Unknown
                            // typeids and entries without typeid are skipped.
                            String typeId = shareObj.getString("typeid");
                            if ("101".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    // Here the comment is concatenated onto the current value, so
                                    // repeated 101 entries accumulate.
                                    activity.sinaRecommendText += shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.sinaRecommendText += shareObj.getString("footer");
                                }
                            } else if ("102".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    // For this and the later ids, comment is assigned, so a
                                    // duplicate entry overwrites the earlier text.
                                    activity.tencentRecommendText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.tencentRecommendText += shareObj.getString("footer");
                                }
                            } else if ("103".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    activity.smsRecommendText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.smsRecommendText += shareObj.getString("footer");
                                }
                            } else if ("104".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    activity.wxFriendText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.wxFriendText += shareObj.getString("footer");
                                }
                            } else if ("111".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    activity.sinaShareText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.sinaShareText += shareObj.getString("footer");
                                }
                            } else if ("112".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    activity.tencentShareText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.tencentShareText += shareObj.getString("footer");
                                }
                            } else if ("113".equals(typeId)) {
                                if (shareObj.has("comment")) {
                                    activity.smsShareText = shareObj.getString("comment");
                                }
                                if (shareObj.has("footer")) {
                                    activity.smsShareText += shareObj.getString("footer");
                                }
                            }else if("114".equals(typeId)){
                                //微信分享
                                if (shareObj.has("comment")) {
                                    String wxShareDescription = shareObj.getString("comment");
                                    // The description is filled in with the activity's shop name
                                    // and phone before it is stored.
                                    activity.wxDescription = AppUtils.fillShopTemplate(wxShareDescription, activity.shopName, activity.shopTel);
                                }
                                if (shareObj.has("footer")) {
                                    // The timestamp is appended before the placeholders are
                                    // replaced, so the URL differs per call. For example, footer
                                    // "p?s={shopid}&p={plamform}" with shopId "42" at 1000 ms
                                    // becomes "p?s=42&p=1&tt=1000".
                                    String wxWebUrl = shareObj.getString("footer") + "&tt=" + System.currentTimeMillis();
                                    wxWebUrl = wxWebUrl.replace("{shopid}", activity.shopId);
                                    wxWebUrl = wxWebUrl.replace("{plamform}", "1");
                                    activity.wxWebpageUrl = wxWebUrl;
                                }
                                if (shareObj.has("title")) {
                                    activity.wxTitle = shareObj.getString("title");
                                }
                            }
                        }
                    }
                }
                // Dispatch runs only after the whole array is read, even when data is absent, so
                // every field set above is already in place.
                if(activity.recommendType != -1){
                    activity.dispatchShareType(activity.recommendType);
                }else {
                    activity.dispatchShareType(activity.shareType);
                }
            } catch (Exception e) {
                // Any failure here, casts included, closes the activity instead of dispatching.
                e.printStackTrace();
                activity.finish();
            }
        }
    }

    @Override
    public void a(String error) {
        super.a(error);
        // A null error closes the activity with a generic "failed to connect to the server, please
        // retry" toast.
        if(error != null){
            Logger.debug(activity.logTag,"send failure ***>" + error);
            try {
                JSONObject result = new JSONObject(error);
                if(result.has("status")){
                    int status = Integer.parseInt(result.getString("status"));
                    // Unlike the non-200 branch, status below 200 with info both toasts and
                    // finishes. A status of 200 or more, or one without info, leaves the activity
                    // open.
                    if(status < 200){
                        if(result.has("info")){
                            Toast.makeText(activity, result.getString("info"), Toast.LENGTH_SHORT).show();
                            activity.finish();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // A non-JSON error string gets the same connection message as a null one.
                Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
                activity.finish();
            }
        }else {
            Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }


}
