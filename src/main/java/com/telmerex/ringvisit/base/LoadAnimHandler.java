/*
 * Starts BaseActivity's loading animation. showLoading posts message 9 (msgLoadAnim) with a 50 ms
 * delay, and handling it calls start() on loadingAnimation unless stopLoadAnim has already cleared
 * it.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

class LoadAnimHandler extends Handler {
    final BaseActivity activity;

    LoadAnimHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case 9:
                if (activity.loadingAnimation != null) {
                    activity.loadingAnimation.start();
                }
                break;
        }
        super.handleMessage(message);
    }
}
