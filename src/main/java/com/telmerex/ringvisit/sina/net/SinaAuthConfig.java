/*
 * Static constants only, with no code to run; other classes read the values directly, so a change
 * here reaches them all.
 */
package com.telmerex.ringvisit.sina.net;

/**
 * 新浪微博授权与发微博的地址。授权页在 WebView 中打开，回调地址由 SinaWebViewClient 截获，不会被真正加载。
 */
public class SinaAuthConfig {

	public static final String APP_KEY = "YOUR_SINA_APP_KEY";

	public static final String AUTHORIZE_URL = "https://api.sina.example/oauth2/authorize";

	public static final String REDIRECT_URL = "https://ringvisit.example/sina/callback";

	/** 发一条微博 */
	public static final String updateUrl = "http://api.sina.example/2/statuses/update.json";
}
