/*
 * Message handler for a BaseFragmentActivity whose switch has only a default branch. Every message
 * is dropped without effect, and super.handleMessage is never called.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

class FragmentMessageHandler extends Handler {

    final BaseFragmentActivity activity;

    FragmentMessageHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {

            default:
                break;
        }
    }
}
