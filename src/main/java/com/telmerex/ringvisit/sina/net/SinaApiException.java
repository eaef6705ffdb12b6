/*
 * A checked exception that carries only a message; SinaAuthListener has an onError overload for
 * it.
 */
package com.telmerex.ringvisit.sina.net;

/**
 * 调用新浪微博接口（发微博）失败。
 */
public class SinaApiException extends Exception {

	public SinaApiException(String message) {
		super(message);
	}
}
