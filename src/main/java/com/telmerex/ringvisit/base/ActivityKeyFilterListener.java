/*
 * Key filter for the update dialog; returning true consumes the key. Search is always consumed,
 * and under forceUpdate Back is consumed too, so Back cannot dismiss a forced update. Other keys
 * return false and keep the dialog's default handling.
 */
package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ActivityKeyFilterListener implements DialogInterface.OnKeyListener {

    final BaseActivity activity;

    ActivityKeyFilterListener(BaseActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (activity.forceUpdate) {
            if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_BACK) {
                return true; //拦截搜索键和返回键
            }
        } else {
            if (keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            } else if (activity.downloading && keyCode == KeyEvent.KEYCODE_SEARCH) {
                return true;
            }
        }
        return false;
    }
}
