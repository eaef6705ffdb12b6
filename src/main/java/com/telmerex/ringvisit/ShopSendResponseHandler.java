/*
 * Handles the server reply to sending shop details, and first makes the title's left control
 * clickable again in either callback. A non-200 reply shows the server's "info" as a toast when
 * its status is below 200. A 200 reply with status 0 shows a non-empty "info". If "info" is empty,
 * it reads data.shop.shopid into the activity. When that id differs from the saved user shop id,
 * it is written to preferences and to the DAO's shop bean.
 */
package com.telmerex.ringvisit;

import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import java.net.HttpURLConnection;

import org.json.JSONException;
import org.json.JSONObject;

class ShopSendResponseHandler extends com.a.a.a.g {

	final AddShopDetailHandler owner;

	ShopSendResponseHandler(AddShopDetailHandler handler) {
		super();
		owner = handler;
	}

	@Override
	public void a(int statusCode, String content) {
		super.a(statusCode, content);
		// Re-enabled in both callbacks, so the control works again whichever of them runs.
		owner.activity.titleLeftLayout.setClickable(true);
		Logger.debug(owner.activity.logTag, "send success --->" + statusCode
				+ "&&" + content);
		if (statusCode != HttpURLConnection.HTTP_OK) {
			// 网络请求失败
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("status")) {
					int status = Integer.parseInt(json.getString("status"));
					// Only statuses below 200 produce a toast here; other statuses on a non-200
					// reply are ignored.
					if (status < 200) {
						// 服务器处理业务失败
						if (json.has("info"))
							Toast.makeText(owner.activity.context,
									json.getString("info"), Toast.LENGTH_SHORT)
									.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
			return;
		} else {
			// 服务端请求成功
			try {
				JSONObject json = new JSONObject(content);
				if (json.has("status")) {
					int status = Integer.parseInt(json.getString("status"));
					// Status 0 is success; any status below 200 other than 0 shows "info" as an
					// error, and 200 or above does nothing.
					if (status == 0) {
						// 服务器处理业务成功
						if (json.has("info")) {
							// A non-empty info is shown instead of reading the shop, so the shop
							// id is taken only from replies whose info is empty.
							if(!AppUtils.isEmptyString(json.getString("info"))) {
								Toast.makeText(owner.activity.context,
										json.getString("info"), Toast.LENGTH_SHORT)
										.show();
							} else {
								if(json.has("data")) {
									JSONObject dataJson=json.getJSONObject("data");
									if(dataJson.has("shop")) {
										// The shop value is read as a string and parsed again, so
										// both a nested object and JSON text are accepted.
										JSONObject shopJson=new JSONObject(dataJson.getString("shop"));
										if(shopJson.has("shopid")) {
											owner.activity.shopId=shopJson.getString("shopid");
											// Preferences and the stored bean are written only
											// when the id changes, e.g. a saved id "12" and a
											// reply of "12" write nothing.
											if(!owner.activity.shopId.equals(RingVisitSharedPreferences.getUserShopID(RingVisitApplication.getInstance()))){
												RingVisitSharedPreferences.setUserShopID(RingVisitApplication.getInstance(), owner.activity.shopId);
												MyShopInfoBean infoBean=DefaultDao.getInstance(RingVisitApplication.getInstance()).getMyShopInfoBean();
												infoBean.setShopid(owner.activity.shopId);
												infoBean.modify();
											}
										}
									} else {
										// A "data" object without "shop" clears shopId to an
										// empty string.
										owner.activity.shopId="";
									}
								}
							}
						}

					} else if (status < 200) {
						// 服务器处理业务失败
						if (json.has("info"))
							Toast.makeText(owner.activity.context,
									json.getString("info"), Toast.LENGTH_SHORT)
									.show();
					}
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(String content) {
		super.a(content);
		owner.activity.titleLeftLayout.setClickable(true);
		if (content != null)
			Logger.debug(owner.activity.logTag, "send failure ***>" + content);
	}

}
