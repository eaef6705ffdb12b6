/*
 * Used by CorrectionHandler to show a request's outcome as toasts taken from the reply's JSON
 * "status" and "info" fields. With HTTP 200, status 0 and an info text, it toasts, sets RESULT_OK
 * and closes the activity. Any other status below 200 only toasts the info. The error path first
 * tries to read the error text as the same JSON, then falls back to fixed toasts for two known
 * network errors.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.widget.Toast;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class SendResultToastCallback extends g {
	final CorrectionHandler owner;

	SendResultToastCallback(CorrectionHandler owner) {
		this.owner = owner;
	}

	public void a(int statusCode, String content) {
		super.a(statusCode, content);

		Logger.debug(owner.activity.logTag, "send success --->" + statusCode + "&&" + content);

		if (statusCode != HttpURLConnection.HTTP_OK) {
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("status")) {
					int status = Integer.parseInt(json.getString("status"));
					// Statuses of 200 and above show nothing. For example, status 150 with info
					// shows the info text, while status 300 stays silent.
					if (status < 200) {
						if (json.has("info")) {
							Toast.makeText(owner.activity, json.getString("info"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		} else {
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("status")) {
					int status = Integer.parseInt(json.getString("status"));
					// Success also needs info: status 0 without info shows nothing and leaves the
					// activity open.
					if (status == 0) {// 成功
						if (json.has("info")) {
							Toast.makeText(owner.activity, json.getString("info"), Toast.LENGTH_SHORT).show();
							owner.activity.setResult(Activity.RESULT_OK);
							owner.activity.finish();
						}
					} else {
						if (status < 200) {// 失败
							if (json.has("info")) {
								Toast.makeText(owner.activity, json.getString("info"), Toast.LENGTH_SHORT).show();
							}
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(String error) {
		super.a(error);

		if (error != null) {
			Logger.debug(owner.activity.logTag, "send failure ***>" + error);
			try {
				// The error text may itself be a JSON reply. If it is not, parsing throws and the
				// catch below falls back to matching the fixed error strings.
				JSONObject json = new JSONObject(error);
				if (json.has("status")) {

					int status = Integer.parseInt(json.getString("status"));
					if (status < 200) {
						if (json.has("info")) {
							Toast.makeText(owner.activity, json.getString("info"), Toast.LENGTH_SHORT).show();
						}
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
				if ("can't resolve host".equals(error)) {
					Toast.makeText(owner.activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
				} else if ("socket time out".equals(error)) {
					Toast.makeText(owner.activity, "连接服务器超时，请重试", Toast.LENGTH_SHORT).show();
				}
			}
		} else {
			// A null error always gets the generic failure toast.
			Toast.makeText(owner.activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
