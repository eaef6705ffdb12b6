/*
 * Handles replies to a review submission for the ReviewSubmitHandler that created it, reaching
 * ShopReviewActivity through handler.activity. On code 200 it records a CommentSuccess event and
 * reads the body's numeric status: 0 with an info finishes the activity with RESULT_OK, and a
 * status below 200 clears isEditing and shows info. Non-200 codes and the a(String) override clear
 * isEditing and show either the server's info or a connection-failure toast.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import com.umeng.analytics.MobclickAgent;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class ReviewSubmitResponseHandler extends com.a.a.a.g {

    final ReviewSubmitHandler handler;

    ReviewSubmitResponseHandler(ReviewSubmitHandler reviewSubmitHandler) {
        handler = reviewSubmitHandler;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Log.e(handler.activity.logTag, "send success --->" + statusCode + "&&" + content);
        if (statusCode == HttpURLConnection.HTTP_OK) {
            // The event is recorded for any 200 reply, before the body's status is checked.
            MobclickAgent.onEvent(handler.activity, "CommentSuccess");
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    int status = Integer.parseInt(jsonObj.getString("status"));
                    // Status 0 without an info, or a status of 200 or more, leaves isEditing set
                    // and the activity open.
                    if (status == 0) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(handler.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                            // RESULT_OK is delivered to an activity that started this screen with
                            // startActivityForResult.
                            handler.activity.setResult(Activity.RESULT_OK);
                            handler.activity.finish();
                        }
                    } else if (status < 200) {
                        handler.activity.isEditing = false;
                        if (jsonObj.has("info")) {
                            Toast.makeText(handler.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                // A body that is not JSON, or a status that is not a number, allows submitting
                // again and falls back to the connection toast, as a failure does.
                e.printStackTrace();
                handler.activity.isEditing = false;
                Toast.makeText(handler.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            // isEditing is cleared before parsing, so it is reset even when the body below cannot
            // be read.
            handler.activity.isEditing = false;
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(handler.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public void a(String content) {
        super.a(content);
        // As in the non-200 branch, the flag is cleared first, whatever the content holds.
        handler.activity.isEditing = false;
        if (content != null) {
            Log.e(handler.activity.logTag, "send failure ***>" + content);
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(handler.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(handler.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            // Unlike ReviewLoadResponseHandler, null content only shows the toast; the activity
            // stays open.
            Toast.makeText(handler.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
