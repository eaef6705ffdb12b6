/*
 * Builds the signed JSON for a shop error report. toJson writes the cmd, pv, id and client
 * envelope, then puts the shop id, the five integer flags and the note into param and signs param
 * together with the command. An empty cmd or pv aborts with an exception that rethrow passes on
 * unchanged.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import org.json.JSONObject;

/**
 * 商家报错请求类
 */
public class ShopErrorRequest extends BaseRequest {
	public String shopId;
	public int closed;
	public int telWrong;
	public int addrWrong;
	public int contentWrong;
	public int nameWrong;
	public String note;

	public void setClosed(int closed) {
		this.closed = closed;
	}

	public void setTelWrong(int telWrong) {
		this.telWrong = telWrong;
	}

	public void setShopId(String shopId) {
		this.shopId = shopId;
	}

	public void setAddrWrong(int addrWrong) {
		this.addrWrong = addrWrong;
	}

	public void setNote(String note) {
		this.note = note;
	}

	public void setContentWrong(int contentWrong) {
		this.contentWrong = contentWrong;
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
			// -1 marks a flag to leave out: closed = -1 sends no isclose key, while closed = 0
			// sends isclose 0. Flags never set keep the int default 0 and are therefore sent.
			if (closed != -1) {
				param.put("isclose", closed);
			}
			if (telWrong != -1) {
				param.put("telwrong", telWrong);
			}
			if (addrWrong != -1) {
				param.put("addrwrong", addrWrong);
			}
			if (contentWrong != -1) {
				param.put("contentwrong", contentWrong);
			}
			if (nameWrong != -1) {
				param.put("namewrong", nameWrong);
			}
			if (!AppUtils.isEmptyString(note)) {
				param.put("note", note);
			}
			data.put("param", param);
			// The token is computed only from param and the command, so param must be complete
			// before this line.
			data.put("token", AppUtils.signJson(param, getCommand()));
			return data;
		} catch (Throwable e) {
			throw rethrow(e);
		}
	}

	public void setNameWrong(int nameWrong) {
		this.nameWrong = nameWrong;
	}

	/**
	 * 不声明受检异常，原样抛出异常
	 */
	@SuppressWarnings("unchecked")
	private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
		throw (T) thrown;
	}
}
