/*
 * On what 9 this starts the BaseFragmentActivity's loadingAnimation when one is set. Every other
 * code does nothing here, and Handler's own handleMessage runs after the switch.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

class FragmentActivityHandler extends Handler {

    final BaseFragmentActivity activity;

    FragmentActivityHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 9:
                if (activity.loadingAnimation != null) {
                    activity.loadingAnimation.start();
                }
                break;

            default:
                break;
        }
        super.handleMessage(msg);
    }

}
