/*
 * Only the joined message is kept: "x", -2, "u" gives "x (-2) u".
 */
package com.telmerex.ringvisit.sina.net;

/**
 * 新浪微博授权页面的错误：描述、错误码和出错的地址都写进消息。
 */
public class SinaAuthError extends Exception {

	public SinaAuthError(String message, int errorCode, String failingUrl) {
		super(message + " (" + errorCode + ") " + failingUrl);
	}
}
