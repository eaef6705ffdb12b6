package com.telmerex.ringvisit.image;

import java.util.concurrent.ThreadFactory;

class PriorityThreadFactory implements ThreadFactory {
    final ImageLoader manager;

    PriorityThreadFactory(ImageLoader manager) {
        this.manager = manager;
    }

    @Override
    public Thread newThread(Runnable r) {
        Thread t = new Thread(r);
        // Priority is read at each creation, so a change only affects new threads.
        t.setPriority(manager.threadPriority);
        return t;
    }
}
