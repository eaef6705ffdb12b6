// Stand-in for the WeChat open SDK, a share service: the app's handle on WeChat (made by WXAPIFactory).
package com.tencent.mm.sdk.openapi;

/**
 * The real interface has more methods, such as handleIntent and openWXApp.
 */
public interface IWXAPI {

	boolean registerApp(String appId);

	boolean isWXAppInstalled();

	boolean isWXAppSupportAPI();

	/**
	 * Hands a request (e.g. SendMessageToWX.Req) to WeChat.
	 */
	boolean sendReq(BaseReq request);
}
