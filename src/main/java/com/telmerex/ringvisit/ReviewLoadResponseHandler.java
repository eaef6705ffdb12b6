/*
 * Handles replies for ShopReviewActivity through the two a overrides. With status code 200, the
 * a(int, String) override scans the body's "data" array and uses the comment of an entry with
 * typeid "32" as the hint of contentEdit. Any other code, and the a(String) override, clear
 * requestSent and show the body's "info" as a toast when its numeric "status" is below 200. If
 * a(String) gets null content, it shows a connection-failure toast and finishes the activity.
 */
package com.telmerex.ringvisit;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

class ReviewLoadResponseHandler extends com.a.a.a.g {
    final ShopReviewActivity activity;

    ReviewLoadResponseHandler(ShopReviewActivity shopReviewActivity) {
        activity = shopReviewActivity;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Log.e(activity.logTag, "send success --->" + statusCode + "&&" + content);
        if (statusCode == 200) {
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("data")) {
                    JSONArray entries = (JSONArray) jsonObj.get("data");
                    // Every matching entry overwrites the hint, so with several typeid "32"
                    // entries the last one's comment is shown.
                    for (int idx = 0; idx < entries.length(); idx++) {
                        JSONObject entry = (JSONObject) entries.get(idx);
                        if (entry.has("typeid")) {
                            if ("32".equals(entry.getString("typeid"))) {
                                if (entry.has("comment")) {
                                    activity.contentEdit.setHint(entry.getString("comment"));
                                }
                            }
                        }
                    }
                }
            } catch (Exception e) {
                // A body that is not JSON, a "data" that is not an array, or an entry that is not
                // an object ends up here; the hint keeps its earlier value.
                e.printStackTrace();
            }

        } else {
            // Only the non-200 branch clears requestSent; the 200 branch leaves it as it was.
            activity.requestSent = false;
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    // Only a status below 200, e.g. 100, produces a toast; a status of 200 or more
                    // is not shown.
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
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
        activity.requestSent = false;
        // Null content is not parsed: the connection-failure toast is shown and the activity
        // finishes.
        if (content != null) {
            Log.e(activity.logTag, "send failure ***>" + content);
            try {
                JSONObject jsonObj = new JSONObject(content);
                if (jsonObj.has("status")) {
                    if (Integer.parseInt(jsonObj.getString("status")) < 200) {
                        if (jsonObj.has("info")) {
                            Toast.makeText(activity.context, jsonObj.getString("info"), Toast.LENGTH_SHORT).show();
                        }
                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
                // Content that is not JSON gets the connection-failure toast in place of a server
                // message.
                Toast.makeText(activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
            activity.finish();
        }
    }
}
