/*
 * Backs BaseActivity.messageHandler. Its switch has no cases, so each message it receives is
 * dropped.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

class MessageHandler extends Handler {
    final BaseActivity activity;

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
        }
    }

    MessageHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }
}
