/*
 * Applies a loaded bitmap to its view on the Handler's thread after ImageLoadTask posts it, then
 * tells the listener.
 */
package com.telmerex.ringvisit.image;

class ImageDisplayRunnable implements Runnable
{
    final ImageLoadTask task;

    ImageDisplayRunnable(ImageLoadTask task)
    {
        this.task = task;
    }

    @Override
    public void run()
    {
        // The view may have been given another URL between the post and this run.
        if (task.isRequestStale())
            return;

        // 请求的url与tag对应时才显示
        if (task.url.equals(task.imageView.getTag()))
        {
            if (task.bitmap != null)
                task.imageView.setImageBitmap(task.bitmap);

            if (task.listener != null)
                task.listener.onImageLoaded(task.bitmap, task.imageView);
        }
    }
}
