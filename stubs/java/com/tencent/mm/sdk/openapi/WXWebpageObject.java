// Stand-in for the WeChat open SDK: a web page link to share in a WXMediaMessage.
package com.tencent.mm.sdk.openapi;

public class WXWebpageObject implements WXMediaMessage.IMediaObject {

	/**
	 * The real class also offers a constructor that takes the URL.
	 */
	public String webpageUrl;
}
