// Stand-in for the WeChat open SDK, a share service: no WeChat app is reachable here. isWXAppInstalled() and
// isWXAppSupportAPI() answer wxAppInstalled (false unless a test sets it); sendReq keeps the request in lastRequest.
package com.tencent.mm.sdk.openapi;

import android.content.Context;

public class WXAPIFactory {

	/** Whether a WeChat app counts as installed; only a test sets it. */
	public static boolean wxAppInstalled = false;

	/** The last request handed to sendReq, for a test to read. */
	public static BaseReq lastRequest;

	/**
	 * Ignores context, appId and checkSignature, and registerApp always answers true whatever id
	 * it is given.
	 */
	public static IWXAPI createWXAPI(Context context, String appId, boolean checkSignature) {
		return new IWXAPI() {
			@Override
			public boolean registerApp(String appId) {
				return true;
			}

			@Override
			public boolean isWXAppInstalled() {
				return wxAppInstalled;
			}

			@Override
			public boolean isWXAppSupportAPI() {
				return wxAppInstalled;
			}

			@Override
			public boolean sendReq(BaseReq request) {
				lastRequest = request;
				return true;
			}
		};
	}
}
