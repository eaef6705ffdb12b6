/*
 * Turns a phone-number request into a signed JSON envelope. toJson checks the command and version
 * inherited from BaseRequest, adds the id and client details, wraps the optional mobile value in a
 * param object and signs that object together with the command. A failure leaves unchanged through
 * rethrow.
 */
package com.telmerex.ringvisit.net.request;

import com.telmerex.ringvisit.RingVisitApplication;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;

import org.json.JSONObject;

/**
 * 手机号请求类
 */
public class MobileRequest extends BaseRequest {
	public String mobile;

	public void setMobile(String mobile) {
		this.mobile = mobile;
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
			// With no client set, the shared AppConstants.clientInfo is sent instead, after the
			// application's channel setup has run if that field is null.
			if (getClient() == null) {
				if (AppConstants.clientInfo == null) {
					RingVisitApplication.getInstance().initUmengChannel();
				}
				data.put("client", AppConstants.clientInfo);
			} else {
				data.put("client", getClient());
			}
			JSONObject param = new JSONObject();
			// An empty or null mobile leaves param as an empty object, which is still sent and
			// signed.
			if (!AppUtils.isEmptyString(mobile)) {
				param.put("mobile", mobile);
			}
			data.put("param", param);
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
		// The unchecked cast to the erased T lets a checked exception escape with no throws
		// clause; the RuntimeException return type only lets callers write throw rethrow(e), and
		// the method never returns.
		throw (T) thrown;
	}
}
