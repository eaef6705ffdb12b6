/*
 * Runs on the Handler's thread after ImageLoadTask.notifyError posts it, passing the stored error
 * to the task's listener.
 */
package com.telmerex.ringvisit.image;

class ErrorNotifyRunnable implements Runnable
{
    final ImageLoadTask task;

    private final LoadError error;

    ErrorNotifyRunnable(ImageLoadTask task, LoadError error)
    {
        this.task = task;
        this.error = error;
    }

    @Override
    public void run()
    {
        task.listener.onLoadError(error);
    }
}
