/*
 * Carries an optional placeholder resource id that ImageLoader.display shows while a load is
 * pending and when the URL is empty.
 */
package com.telmerex.ringvisit.image;

// 图片加载配置
public class ImageOptions {
	private boolean unused = false;
	private int unusedInt = 8;
	private Integer placeholder;

	// 构造函数，placeholder为占位图资源id
	public ImageOptions(Integer placeholder) {
		this.placeholder = placeholder;
	}

	// 是否有占位图
	boolean hasPlaceholder() {
		return placeholder != null;
	}

	// 获得占位图资源id
	public Integer getPlaceholder() {
		return placeholder;
	}
}
