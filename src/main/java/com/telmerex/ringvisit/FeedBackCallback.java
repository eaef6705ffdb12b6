package com.telmerex.ringvisit;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Reports the feedback submission result. The activity closes with RESULT_OK only on status 0 with
 * an "info" text.
 */
class FeedBackCallback extends com.a.a.a.g {
	final MoreFeedBackActivity owner;

	FeedBackCallback(MoreFeedBackActivity activity) {
		owner = activity;
	}

	public void a(int i, String s) {
		JSONObject jsonobject;
		super.a(i, s);
		Log.e(owner.logTag, (new StringBuilder("send success --->")).append(i)
				.append("&&").append(s).toString());
		if (i == 200)
			try {
				jsonobject = new JSONObject(s);
				if (jsonobject.has("status")) {
					// status arrives as text and is parsed to an int.
					int status = Integer.parseInt(jsonobject.getString("status"));
					// A nonzero status below 200 only shows info. Statuses of 200 and above show
					// nothing.
					if (status == 0) {
						if (jsonobject.has("info")) {
							Toast.makeText(owner.context,
									jsonobject.getString("info"), 0).show();
							owner.setResult(-1);
							owner.finish();
						}
					} else if (status < 200 && jsonobject.has("info"))
						Toast.makeText(owner.context,
								jsonobject.getString("info"), 0).show();
				}
			} catch (JSONException jsonexception1) {
				jsonexception1.printStackTrace();
			}
		else
			try {
				// Non-200 bodies are still parsed for a status and an info message.
				jsonobject = new JSONObject(s);
				if (jsonobject.has("status")
						&& Integer.parseInt(jsonobject.getString("status")) < 200
						&& jsonobject.has("info"))
					Toast.makeText(owner.context,
							jsonobject.getString("info"), 0).show();
			} catch (JSONException jsonexception) {
				jsonexception.printStackTrace();
			}

	}

	public void a(String s) {
		super.a(s);
		// A null failure text closes the screen. An unparsable text only shows the generic toast
		// and keeps the screen open.
		if (s != null) {
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.has("status")
						&& Integer.parseInt(jsonobject.getString("status")) < 200
						&& jsonobject.has("info"))
					Toast.makeText(owner.context,
							jsonobject.getString("info"), 0).show();
			} catch (Exception exception) {
				exception.printStackTrace();
				Toast.makeText(owner.context, "连接服务器失败，请重试", 0).show();
			}
 		} else {
			Toast.makeText(owner.context, "连接服务器失败，请重试", 0).show();
			owner.finish();
		}
	}

}
