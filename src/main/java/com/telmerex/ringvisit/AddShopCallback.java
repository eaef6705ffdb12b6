/*
 * Handles both a overrides for AddShopActivity. On status 200 with a body that
 * AppUtils.parseUserInfo accepts, it reads the stored mobile and opens one of two screens, passing
 * the activity's shopItem along. On a rejected body or an error it shows a retry toast.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.widget.Toast;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

class AddShopCallback extends g {
	final AddShopActivity activity;

	AddShopCallback(AddShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		Logger.debug(activity.logTag, "send success --->" + statusCode + "&&" + content);
		// Non-200 statuses fall through without a toast or any navigation.
		if (statusCode == 200) {
			if (AppUtils.parseUserInfo(content)) {// 成功登陆，才接着进行下一步
				activity.userMobile = RingVisitSharedPreferences.getUserMobile(activity.getApplicationContext());
				// An empty stored mobile sends the user to VerifyPhoneActivity first. A non-empty
				// one goes straight to AddShopDetailActivity in "add" mode with the phone, the
				// item and the stored UID.
				if ("".equals(activity.userMobile)) {
					Intent intent = new Intent(activity, VerifyPhoneActivity.class);
					intent.putExtra("item", activity.shopItem);
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
				} else {
					Intent intent = new Intent(activity, AddShopDetailActivity.class);
					// SINGLE_TOP reuses an AddShopDetailActivity already at the top of the stack
					// instead of stacking a second copy.
					intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					intent.putExtra("phone", activity.userMobile);
					intent.putExtra("type", "add");
					intent.putExtra("item", activity.shopItem);
					intent.putExtra("hasshop", RingVisitSharedPreferences.getUserUID(activity.context));
					activity.startActivity(intent);
					activity.overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
				}

			} else {// 登陆失败(返回值错误)
				Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			}

		}
	}

	@Override
	public void a(String error) {
		super.a(error);
		if (error != null) {
			Logger.debug(activity.logTag, "send failure ***>" + error);
			// Only these two error strings get a toast, and any other non-null error is just
			// logged. A null error gets the generic failure toast.
			if ("can't resolve host".equals(error)) {
				Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
			} else if ("socket time out".equals(error)) {
				Toast.makeText(activity, "连接服务器超时，请重试", Toast.LENGTH_SHORT).show();
			}
		} else {
			Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
		}
	}
}
