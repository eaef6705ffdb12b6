/*
 * Creates the loader's pool threads with ImageLoader.threadPriority, read at each thread's
 * creation, so a changed value affects only later threads.
 */
package com.telmerex.ringvisit.image;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
    final ImageLoader loader;

    PriorityThreadFactory(ImageLoader loader) {
        this.loader = loader;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        t.setPriority(loader.threadPriority);
        return t;
    }
}
