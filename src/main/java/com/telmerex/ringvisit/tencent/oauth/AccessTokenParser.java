/*
 * Walks the &-separated pairs, splits each at its first '=', URL-decodes the value with UTF-8 and
 * copies the four known keys into TencentOAuth; unknown keys are ignored.
 */
package com.telmerex.ringvisit.tencent.oauth;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

/**
 * 解析授权回调地址中 access_token 起的部分，如 "access_token=abc&expires_in=60&openid=x"。
 */
public class AccessTokenParser {

	/**
	 * Fills oauth from the key=value pairs; the status becomes 0 only when both the access token
	 * and the open id were found, otherwise 1.
	 */
	public static void parse(String response, TencentOAuth oauth) {
		String[] pairs = response.split("&");
		for (int i = 0; i < pairs.length; i++) {
			// Splitting at the first '=' lets a value contain '=', e.g. "a=b=c" gives key "a" and
			// value "b=c"; pairs without '=' are skipped.
			int index = pairs[i].indexOf('=');
			if (index == -1) {
				continue;
			}
			String key = pairs[i].substring(0, index);
			String value = decode(pairs[i].substring(index + 1));
			if ("access_token".equals(key)) {
				oauth.setAccessToken(value);
			} else if ("expires_in".equals(key)) {
				oauth.setExpiresIn(value);
			} else if ("openid".equals(key)) {
				oauth.setOpenId(value);
			} else if ("refresh_token".equals(key)) {
				oauth.setRefreshToken(value);
			}
		}
		// The check reads oauth's fields, so values set before parse was called count as well.
		if (oauth.getAccessToken() != null && oauth.getAccessToken().length() > 0
				&& oauth.getOpenId() != null && oauth.getOpenId().length() > 0) {
			oauth.setStatus(0);
		} else {
			oauth.setStatus(1);
		}
	}

	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// UTF-8 is always supported, so this fallback returns the raw value.
			return value;
		}
	}
}
