/*
 * Reads the update-check reply. When data.isup is 1 it stores the whole data object as text
 * through setUpData, and otherwise it stores an empty string. It then queues message 2. It queues
 * 3 instead when data is missing, the body fails to parse or the request errors.
 */
package com.telmerex.ringvisit;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.json.JSONObject;

class LoadingUpdateCallback extends g {
	final LoadingHandler owner;

	LoadingUpdateCallback(LoadingHandler owner) {
		this.owner = owner;
	}

	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		Logger.debug(owner.loading.loadingTag, "send success --->" + statusCode + "&&" + content);
		try {
			// A non-200 status posts nothing, so neither message 2 nor 3 follows from such a
			// reply.
			if (statusCode == 200) {
				JSONObject json = new JSONObject(content);

				if (json.has("data")) {
					JSONObject dataJson = json.getJSONObject("data");
					if (dataJson.has("isup")) {

						if (dataJson.getInt("isup") == 1) {// 0，不需要升级，1需要升级
							RingVisitSharedPreferences.setUpData(owner.loading.getApplicationContext(), json.getString("data"));
						} else {
							RingVisitSharedPreferences.setUpData(owner.loading.getApplicationContext(), "");
						}

					}
					// Also sent when data lacks isup, and then the previously stored update data
					// is left untouched.
					owner.loading.loadHandler.sendEmptyMessage(2);
				} else {
					owner.loading.loadHandler.sendEmptyMessage(3);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			owner.loading.loadHandler.sendEmptyMessage(3);
		}
	}

	@Override
	public void a(String error) {
		super.a(error);
		if (error != null) {
			Logger.debug(owner.loading.loadingTag, "send failure ***>" + error);
			owner.loading.loadHandler.sendEmptyMessage(3);
		} else {
			owner.loading.loadHandler.sendEmptyMessage(3);
		}
	}
}
