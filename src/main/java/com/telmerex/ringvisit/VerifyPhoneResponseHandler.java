/*
 * Handles replies to the request that VerifyPhoneHandler sends for message 1. A code of 200 sends
 * message 3 to the activity's handler without reading the body. Other codes show the body's info
 * when its numeric status is below 200, and so does the a(String) override, which shows a
 * connection-failure toast when content is null or not JSON.
 */
package com.telmerex.ringvisit;

import android.util.Log;
import android.widget.Toast;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class VerifyPhoneResponseHandler extends com.a.a.a.g {

    final VerifyPhoneHandler handler;

    VerifyPhoneResponseHandler(VerifyPhoneHandler handler) {
        this.handler = handler;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        // This line is logged for every code; non-200 codes also get the failure line below.
        Log.e(handler.activity.logTag, "send success --->" + statusCode + "&&" + content);
        if (statusCode != HttpURLConnection.HTTP_OK) {
            Log.e(handler.activity.logTag, "send failure --->" + statusCode + "&&" + content);
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(handler.activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
        } else {
            // sendEmptyMessage queues message 3 on that handler's looper, so the next step runs
            // outside this callback.
            handler.activity.handler.sendEmptyMessage(3);
        }
    }


    @Override
    public void a(String content) {
        super.a(content);
        if (content != null) {
            // Only non-null content is logged and parsed; null goes straight to the
            // connection-failure toast.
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
            } catch (JSONException e) {
                e.printStackTrace();
                // Content that is not JSON gets the generic toast in place of a server message.
                Toast.makeText(handler.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(handler.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
