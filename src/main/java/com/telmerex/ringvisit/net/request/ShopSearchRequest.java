/*
 * Builds the signed JSON for a shop search: the shared cmd, pv, id and client envelope plus a
 * param object with city, keyword, paging and position, signed with the command. Here the fields
 * are private and reachable only through the setters.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import org.json.JSONObject;

/**
 * 商家搜索请求类
 */
public class ShopSearchRequest extends BaseRequest {
	private String cityId;
	private String findKey;
	private int page;
	private int row;
	private double longitude;
	private double latitude;

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public void setRow(int row) {
		this.row = row;
	}

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setPage(int page) {
		this.page = page;
	}

	public void setCityId(String cityId) {
		this.cityId = cityId;
	}

	public void setFindKey(String findKey) {
		this.findKey = findKey;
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
			if (!AppUtils.isEmptyString(cityId)) {
				param.put("cityid", cityId);
			}
			if (!AppUtils.isEmptyString(findKey)) {
				param.put("findkey", findKey);
			}
			// row and page are left out only when they are -1; if never set they go out as 0.
			if (row != -1) {
				param.put("row", row);
			}
			if (page != -1) {
				param.put("page", page);
			}
			// Longitude is sent as x and latitude as y. The comparison with -1 drops only -1.0, so
			// a coordinate left at 0.0 is still sent.
			if (longitude != -1) {
				param.put("x", longitude);
			}
			if (latitude != -1) {
				param.put("y", latitude);
			}
			data.put("param", param);
			// Only param and the command feed the token.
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
