/*
 * Runs the Loading screen's startup as a chain of handler messages. LoadingSoundLoadListener posts
 * 4, which sends the login request. Its callback posts 1 (update check) and 5 (system info) on
 * success, or 3 on failure, and the update callback then posts 2 or 3. Messages 2 and 3 both leave
 * for GuideActivity on first login or MainActivity otherwise, playing the loaded sound on the
 * latter path. Each request is built into JSON and handed with its callback to a.a().a; if
 * building throws, nothing is sent and that branch of the chain stops.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;

import com.a.a.a.a;
import com.telmerex.ringvisit.net.request.ClientInitRequest;
import com.telmerex.ringvisit.net.request.DefaultRequest;
import com.telmerex.ringvisit.net.request.TypeRequest;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONObject;

class LoadingHandler extends Handler {
	final Loading loading;

	LoadingHandler(Loading loading) {
		this.loading = loading;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		// json stays null when buildRequest throws, and the null checks below then skip sending.
		JSONObject json = null;
		DefaultRequest request;

		switch (msg.what) {
			case 1:// 升级
				request = new DefaultRequest();
				request.setCommand("101");
				try {
					json = request.buildRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					Logger.info(loading.loadingTag, "to send" + json.toString());
					// The callback gets this handler so it can post the next step through
					// loading.loadHandler.
					a.a().a(loading, "http://c.server.example", json, new LoadingUpdateCallback(this));
				}
				break;

			case 2:// 升级检查完成
				// The first-login preference picks the guide screen; GuideContinueClickListener
				// clears that preference later.
				if (RingVisitSharedPreferences.getUserFristLogin(loading.getApplicationContext())) {// 第一次登陆应用
					Intent intent = new Intent(loading, GuideActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					loading.startActivity(intent);
					loading.finish();
					loading.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(loading, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					// LoadingSoundLoadListener sets loadFinished. The sound is played only on the
					// MainActivity path, never before the guide.
					if (loading.loadFinished) {
						loading.soundPool.play(loading.soundId, loading.volumeRatio, loading.volumeRatio, 1, 0, 1.0f);// play
																														// voice
						Logger.debug(loading.loadingTag, "playsound");
					}

					loading.startActivity(intent);
					loading.finish();
					loading.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}

				break;

			// Mirrors case 2, so a failed request still leads off the splash screen to the same
			// two destinations.
			case 3:// 请求失败
				if (RingVisitSharedPreferences.getUserFristLogin(loading.getApplicationContext())) {
					Intent intent = new Intent(loading, GuideActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					loading.startActivity(intent);
					loading.finish();
					loading.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				} else {
					Intent intent = new Intent(loading, MainActivity.class);
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					if (loading.loadFinished) {
						loading.soundPool.play(loading.soundId, loading.volumeRatio, loading.volumeRatio, 1, 0, 1.0f);// play
																														// voice
						Logger.debug(loading.loadingTag, "playsound");
					}

					loading.startActivity(intent);
					loading.finish();
					loading.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
				}
				break;

			case 4:// 登陆
				ClientInitRequest guestRequest = new ClientInitRequest();
				// The stored UID is a String parsed as an int. A non-numeric value throws
				// NumberFormatException here, before any request is built.
				guestRequest.setClientType(Integer.parseInt(RingVisitSharedPreferences.getUserUID(loading)));
				guestRequest.setCommand("401");
				try {
					json = guestRequest.buildRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					Logger.info(loading.loadingTag, "to send" + json.toString());
					a.a().a(loading, "http://c.server.example", json, new LoadingLoginCallback(this));
				}
				break;

			case 5:// 获取服务信息
				TypeRequest infoRequest = new TypeRequest();
				infoRequest.setCommand("113");
				// These ids must match the typeid values that LoadingSystemInfoCallback branches
				// on: 1, 2, 3 and 31.
				infoRequest.setType("1,2,3,31");// 关于系统,帮助,客服电话,ReView开关
				try {
					json = infoRequest.buildRequest();
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (json != null) {
					Logger.info(loading.loadingTag, "to send" + json.toString());
					a.a().a(loading, "http://c.server.example", json, new LoadingSystemInfoCallback(this));
				}
				break;

			default:
				break;
		}
	}
}
