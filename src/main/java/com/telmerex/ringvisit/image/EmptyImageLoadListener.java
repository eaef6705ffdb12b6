/*
 * Do-nothing listener that ImageLoader installs as its default, so callbacks can be invoked
 * without null checks.
 */
package com.telmerex.ringvisit.image;

import android.graphics.Bitmap;
import android.widget.ImageView;

public class EmptyImageLoadListener implements ImageLoadListener
{
    @Override
    public void onStart()
    {
    }

    @Override
    public void onImageLoaded(Bitmap bitmap, ImageView imageView)
    {
    }

    @Override
    public void onLoadError(LoadError error)
    {
    }
}
