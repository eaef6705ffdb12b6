/*
 * Codes are compared as strings; null or any unlisted code returns the generic text with the code
 * appended, e.g. "9" gives "未知错误：9".
 */
package com.telmerex.ringvisit.tencent.common;

/**
 * 腾讯微博接口的错误码对应的提示文字。
 */
public class ErrorMessages {

	public static String getMessage(String code) {
		if ("2001".equals(code)) {
			return "服务器证书为空";
		}
		if ("2002".equals(code)) {
			return "服务器证书与腾讯微博不符";
		}
		return "未知错误：" + code;
	}
}
