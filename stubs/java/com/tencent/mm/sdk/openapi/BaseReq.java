// Stand-in for the WeChat open SDK: a request handed to IWXAPI.sendReq.
package com.tencent.mm.sdk.openapi;

/**
 * Lacks the real class's getType and checkArgs.
 */
public abstract class BaseReq {

	/** Set by the caller to match WeChat's answer to this request. */
	public String transaction;
}
