/*
 * Builds the signed JSON for a shop rating: the cmd, pv, id and client envelope plus a param
 * object with the shop id, four integer scores and optional text, signed with the command. toJson
 * throws when cmd or pv is empty, and rethrow lets that checked exception leave unchanged.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import org.json.JSONObject;

/**
 * 评分请求类
 */
public class ShopRatingRequest extends BaseRequest {
	public String shopId;
	public int quality;
	public int attitude;
	public int speed;
	public int service;
	public String content;

	public void setQuality(int quality) {
		this.quality = quality;
	}

	public void setSpeed(int speed) {
		this.speed = speed;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setService(int service) {
		this.service = service;
	}

	public void setAttitude(int attitude) {
		this.attitude = attitude;
	}

	public void setContent(String content) {
		this.content = content;
	}

	@Override
	public JSONObject toJson() {
		try {
			JSONObject data = new JSONObject();
			if (AppUtils.isEmptyString(getCommand())) {
				throw new Exception("cmd is null");
			} else {
				data.put("cmd", getCommand());
			}
			if (AppUtils.isEmptyString(getVersion())) {
				throw new Exception("pv is null");
			} else {
				data.put("pv", getVersion());
			}
			data.put("id", getId());
			if (getClient() == null) {
				if (AppConstants.clientInfo == null) {
					RingVisitApplication.getInstance().initUmengChannel();
				}
				data.put("client", AppConstants.clientInfo);
			} else {
				data.put("client", getClient());
			}
			JSONObject param = new JSONObject();
			if (!AppUtils.isEmptyString(shopId)) {
				param.put("shopid", shopId);
			}
			// Each score is sent unless it equals -1; a score of 0, including one never set, is
			// sent as 0.
			if (quality != -1) {
				param.put("quality", quality);
			}
			if (speed != -1) {
				param.put("speed", speed);
			}
			if (service != -1) {
				param.put("service", service);
			}
			if (attitude != -1) {
				param.put("attitude", attitude);
			}
			// Empty or null content is left out rather than sent as an empty string.
			if (!AppUtils.isEmptyString(content)) {
				param.put("content", content);
			}
			data.put("param", param);
			// param is signed only once it holds every field, so the token is computed from the
			// complete set.
			data.put("token", AppUtils.signJson(param, getCommand()));
			return data;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	/**
	 * 不声明受检异常，原样抛出异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
