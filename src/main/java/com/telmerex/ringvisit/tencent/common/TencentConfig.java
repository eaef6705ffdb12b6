/*
 * apiHost and apiPort are read once, when the class loads, so the system properties must be set
 * before its first use. Integer.getInteger also falls back to the default when the property is not
 * a number.
 */
package com.telmerex.ringvisit.tencent.common;

/**
 * 腾讯微博授权与接口的设置。apiHost/apiPort 是 ApiRequest 发请求的服务器：系统属性 tencent.api.host /
 * tencent.api.port，没有时是 192.168.1.100:8088。构建的测试和启动把它设为 open.t.example:80
 * （stubs/hosts 指向本机的服务器）。
 */
public class TencentConfig {

	public static final String CLIENT_ID = "YOUR_TENCENT_CLIENT_ID";

	public static final String AUTHORIZE_URL = "https://open.t.example/cgi-bin/oauth2/authorize";

	public static final String REDIRECT_URL = "https://ringvisit.example/tencent/callback";

	/** 发表一条微博 */
	public static final String ADD_URL = "/api/t/add";

	public static final String apiHost = System.getProperty("tencent.api.host", "192.168.1.100");

	public static final int apiPort = Integer.getInteger("tencent.api.port", 8088);
}
