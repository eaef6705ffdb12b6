// Stand-in for the WeChat open SDK: a shared message (title, description and the shared object).
package com.tencent.mm.sdk.openapi;

public class WXMediaMessage {

	/** What the message carries, e.g. a WXWebpageObject. */
	public interface IMediaObject {
	}

	/**
	 * There is no thumbData field here; the real message can also carry a thumbnail image.
	 */
	public String title;
	public String description;
	public IMediaObject mediaObject;

	public WXMediaMessage(IMediaObject mediaObject) {
		this.mediaObject = mediaObject;
	}
}
