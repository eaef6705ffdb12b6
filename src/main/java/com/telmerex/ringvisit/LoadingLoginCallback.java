/*
 * Turns the login reply into the next Loading step. Only status 200 with a body that
 * AppUtils.parseUserInfo accepts queues messages 1 and 5. Every other outcome, including an error
 * callback with or without text, queues 3 so startup still moves on.
 */
package com.telmerex.ringvisit;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.util.AppUtils;

class LoadingLoginCallback extends g {
	final LoadingHandler owner;

	LoadingLoginCallback(LoadingHandler owner) {
		this.owner = owner;
	}

	@Override
	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		Logger.debug(owner.loading.loadingTag, "send success --->" + statusCode + "&&" + content);
		// 不管登陆是否成功，都要进入主页面
		if (statusCode != 200) {
			owner.loading.loadHandler.sendEmptyMessage(3);
		} else {
			if (AppUtils.parseUserInfo(content)) {// 登陆成功
				// Both messages go to the same queue, so the update request is built and sent
				// before the system-info one.
				owner.loading.loadHandler.sendEmptyMessage(1);
				owner.loading.loadHandler.sendEmptyMessage(5);
			} else {
				owner.loading.loadHandler.sendEmptyMessage(3);
			}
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
