/*
 * Handles the update-check reply for MoreActivityHandler's activity. If an update is available, it
 * is stored and MoreCheckUpdateActivity is started. Otherwise the user is told the version is
 * current.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.net.HttpURLConnection;

import org.json.JSONObject;

class UpdateCheckCallback extends com.a.a.a.g {
    final MoreActivityHandler owner;

	UpdateCheckCallback(MoreActivityHandler handler) {
		owner = handler;
	}

	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		Log.e(owner.activity.logTag, (new StringBuilder("send success --->")).append(statusCode)
				.append("&&").append(content).toString());
		// Non-200 codes are logged above and otherwise ignored.
		if (statusCode == HttpURLConnection.HTTP_OK)
			try {
				JSONObject json = new JSONObject(content);
				// When "data" holds isup 1, the whole data object is saved as a string, and any
				// other isup value clears it. A data object without isup does nothing, and a reply
				// without data only shows the latest-version toast.
				if (json.has("data")) {
					JSONObject data = json.getJSONObject("data");
					if (data.has("isup"))
						if (data.getInt("isup") == 1) {
							RingVisitSharedPreferences.setUpData(
									owner.activity.getApplicationContext(),
									json.getString("data"));
							Intent intent = new Intent(owner.activity.context,
									MoreCheckUpdateActivity.class);
							owner.activity.startActivity(intent);
						} else {
							RingVisitSharedPreferences.setUpData(
									owner.activity.getApplicationContext(), "");
							Toast.makeText(owner.activity.context, "最新版本", Toast.LENGTH_SHORT)
									.show();
						}
				} else {
					Toast.makeText(owner.activity.context, "最新版本", Toast.LENGTH_SHORT).show();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
	}

	public void a(String content) {
		super.a(content);
		if (content != null) {
			Log.e(owner.activity.logTag, "send failure ***>" + content);
			// Only these two exact texts show a specific toast. Other non-null text is only
			// logged, and null shows the generic failure toast.
			if ("can't resolve host".equals(content)) {
				Toast.makeText(owner.activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			} else if ("socket time out".equals(content)) {
				Toast.makeText(owner.activity, "连接服务器超时，请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(owner.activity.context, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}

}
