/*
 * Turns the feedback server's replies into toasts for MoreFeedBackActivity by parsing content as
 * JSON with "status" and "info" fields.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

class FeedBackCallback extends com.a.a.a.g {
	final MoreFeedBackActivity owner;

	FeedBackCallback(MoreFeedBackActivity activity) {
		owner = activity;
	}

	public void a(int statusCode, String content) {
		JSONObject reply;
		super.a(statusCode, content);
		Log.e(owner.logTag, (new StringBuilder("send success --->")).append(statusCode)
				.append("&&").append(content).toString());
		// With HTTP 200 and status 0, info is shown and the activity finishes with RESULT_OK. A
		// status 0 reply without info does nothing. For example, {"status":"0","info":"ok"} shows
		// "ok" and closes the page.
		if (statusCode == 200)
			try {
				reply = new JSONObject(content);
				if (reply.has("status")) {
					int status = Integer.parseInt(reply.getString("status"));
					if (status == 0) {
						if (reply.has("info")) {
							Toast.makeText(owner.context,
									reply.getString("info"), Toast.LENGTH_SHORT).show();
							owner.setResult(Activity.RESULT_OK);
							owner.finish();
						}
					} else if (status < 200 && reply.has("info"))
						Toast.makeText(owner.context,
								reply.getString("info"), Toast.LENGTH_SHORT).show();
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		else
			try {
				// With any other HTTP code, info is shown only when status is below 200.
				reply = new JSONObject(content);
				if (reply.has("status")
						&& Integer.parseInt(reply.getString("status")) < 200
						&& reply.has("info"))
					Toast.makeText(owner.context,
							reply.getString("info"), Toast.LENGTH_SHORT).show();
			} catch (JSONException e) {
				e.printStackTrace();
			}

	}

	public void a(String error) {
		super.a(error);
		// A null error shows a generic failure toast and closes the activity. Non-null text that
		// is not JSON shows the same toast but leaves the activity open.
		if (error != null) {
			try {
				JSONObject reply = new JSONObject(error);
				if (reply.has("status")
						&& Integer.parseInt(reply.getString("status")) < 200
						&& reply.has("info"))
					Toast.makeText(owner.context,
							reply.getString("info"), Toast.LENGTH_SHORT).show();
			} catch (Exception exception) {
				exception.printStackTrace();
				Toast.makeText(owner.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			}
 		} else {
			Toast.makeText(owner.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			owner.finish();
		}
	}

}
