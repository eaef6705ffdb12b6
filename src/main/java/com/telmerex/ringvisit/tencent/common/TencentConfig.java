package com.telmerex.ringvisit.tencent.common;

/**
 * 腾讯微博授权与接口的设置。apiHost/apiPort 是 ApiRequest 发请求的服务器，测试可把它指向本机。
 */
public class TencentConfig {

	public static final String CLIENT_ID = "YOUR_TENCENT_CLIENT_ID";

	public static final String AUTHORIZE_URL = "https://open.t.example/cgi-bin/oauth2/authorize";

	public static final String REDIRECT_URL = "https://ringvisit.example/tencent/callback";

	/** 发表一条微博 */
	public static final String ADD_URL = "/api/t/add";

	public static String apiHost = "open.t.example";

	public static int apiPort = 80;
}
