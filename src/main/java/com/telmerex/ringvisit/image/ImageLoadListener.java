/*
 * Callbacks for one display request: it started, it succeeded with a bitmap and view, or it failed
 * with a LoadError.
 */
package com.telmerex.ringvisit.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public interface ImageLoadListener
{
    // 开始加载图片
    public void onStart();

    // 图片加载成功
    public void onImageLoaded(Bitmap bitmap, ImageView imageView);

    // 图片加载失败
    public void onLoadError(LoadError error);
}
