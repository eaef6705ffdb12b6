/*
 * A plain holder of one authorization result. Fields stay null until set, and status starts at -1,
 * so a fresh object is neither the parser's success (0) nor its failure (1).
 */
package com.telmerex.ringvisit.tencent.oauth;

import java.io.Serializable;

/**
 * 腾讯微博授权结果：由 AccessTokenParser 从回调地址中填入。status 为 0 表示授权成功。
 */
public class TencentOAuth implements Serializable {

	private String accessToken;
	/**
	 * Kept as the decoded text from the redirect address, not as a number.
	 */
	private String expiresIn;
	private String openId;
	private String refreshToken;
	private int status = -1;

	public String getAccessToken() {
		return accessToken;
	}

	public void setAccessToken(String accessToken) {
		this.accessToken = accessToken;
	}

	public String getExpiresIn() {
		return expiresIn;
	}

	public void setExpiresIn(String expiresIn) {
		this.expiresIn = expiresIn;
	}

	public String getOpenId() {
		return openId;
	}

	public void setOpenId(String openId) {
		this.openId = openId;
	}

	public String getRefreshToken() {
		return refreshToken;
	}

	public void setRefreshToken(String refreshToken) {
		this.refreshToken = refreshToken;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
