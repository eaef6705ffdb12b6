/*
 * Saves the system settings returned by the info request. Each "data" entry with a typeid and a
 * comment goes to the matching RingVisitSharedPreferences setter. Unlike the other Loading
 * callbacks it posts no message, so navigation never waits on it. The error path only toasts for
 * two known error strings.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.json.JSONArray;
import org.json.JSONObject;

class LoadingSystemInfoCallback extends g {
	final LoadingHandler owner;

	LoadingSystemInfoCallback(LoadingHandler owner) {
		this.owner = owner;
	}

	@Override
	public void a(int statusCode, String content) {
		// The status code is not checked here. Any body is parsed, and a non-JSON one is caught
		// below and ignored.
		Logger.debug(owner.loading.loadingTag, "content:" + content);
		try {
			JSONObject json = new JSONObject(content);
			if (json.has("data")) {
				JSONArray array = json.getJSONArray("data");
				if (array != null && array.length() > 0) {
					for (int i = 0; i < array.length(); i++) {
						JSONObject subJson = array.getJSONObject(i);
						// Entries without a typeid are skipped, and typeids other than 1, 2, 3 and
						// 31 change nothing. getString also turns a numeric typeid 3 into "3", so
						// it still matches.
						if (subJson != null && subJson.has("typeid")) {
							String type = subJson.getString("typeid");
							Logger.debug(owner.loading.loadingTag, "type:" + type + " comment:" + subJson.optString("comment"));
							if (subJson.has("comment")) {
								if ("1".equals(type)) {// 关于系统信息
									RingVisitSharedPreferences.setSystemProInfoAboutUs(owner.loading.getApplicationContext(), subJson.getString("comment"));
								} else if ("2".equals(type)) {// 帮助信息
									RingVisitSharedPreferences.setSystemProInfoHelpUrl(owner.loading.getApplicationContext(), subJson.getString("comment"));
								} else if ("3".equals(type)) {// 客服电话
									RingVisitSharedPreferences.setSystemProInfoCustomerServiceTel(owner.loading.getApplicationContext(), subJson.getString("comment"));
								} else if ("31".equals(type)) {// ReView开关
									RingVisitSharedPreferences.setSystemProInfoReViewOpen(owner.loading.getApplicationContext(), subJson.getString("comment"));
								}
							}

						}
					}
				}
			}
		} catch (Exception e) {
			// An exception in one entry ends the loop, but settings saved from earlier entries
			// stay stored.
			e.printStackTrace();
		}
	}

	public void a(String error) {
		super.a(error);
		if (error != null) {
			if ("can't resolve host".equals(error)) {
				Toast.makeText(owner.loading, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			} else if ("socket time out".equals(error)) {
				Toast.makeText(owner.loading, "连接服务器超时，请重试", Toast.LENGTH_SHORT).show();
			}
		}
	}
}
