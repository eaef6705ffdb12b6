package com.telmerex.ringvisit;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.json.JSONObject;

/**
 * Handles the update-check reply for MoreActivityHandler. All UI calls go through owner.activity.
 */
class UpdateCheckCallback extends com.a.a.a.g {
    final MoreActivityHandler owner;

	UpdateCheckCallback(MoreActivityHandler activity) {
		owner = activity;
	}

	public void a(int i, String s) {
		super.a(i, s);
		Log.e(owner.activity.logTag, (new StringBuilder("send success --->")).append(i)
				.append("&&").append(s).toString());
		// Only status 200 is parsed. A JSON error is printed and swallowed, so no message is
		// shown.
		if (i == 200)
			try {
				JSONObject jsonobject = new JSONObject(s);
				if (jsonobject.has("data")) {
					JSONObject jsonobject1 = jsonobject.getJSONObject("data");
					// A "data" object without "isup" gives no toast and no navigation.
					if (jsonobject1.has("isup"))
						if (jsonobject1.getInt("isup") == 1) {
							// The whole "data" object is stored as text before
							// MoreCheckUpdateActivity starts.
							RingVisitSharedPreferences.setUpData(
									owner.activity.getApplicationContext(),
									jsonobject.getString("data"));
							Intent intent = new Intent(owner.activity.context,
									MoreCheckUpdateActivity.class);
							owner.activity.startActivity(intent);
						} else {
							// Stored update data is cleared when "isup" is anything other than 1.
							RingVisitSharedPreferences.setUpData(
									owner.activity.getApplicationContext(), "");
							Toast.makeText(owner.activity.context, "最新版本", 0)
									.show();
						}
				} else {
					Toast.makeText(owner.activity.context, "最新版本", 0).show();
				}
			} catch (Exception exception) {
				exception.printStackTrace();
			}
	}

	public void a(String s) {
		super.a(s);
		if (s != null) {
			Log.e(owner.activity.logTag, "send failure ***>" + s);
			// Any other non-null failure text is only logged, with no toast.
			if ("can't resolve host".equals(s)) {
				Toast.makeText(owner.activity, "连接服务器失败，请重试", 0).show();
			} else if ("socket time out".equals(s)) {
				Toast.makeText(owner.activity, "连接服务器超时，请重试", 0).show();
			}
		} else {
			Toast.makeText(owner.activity.context, "连接服务器失败，请重试", 0).show();
		}
	}

}
