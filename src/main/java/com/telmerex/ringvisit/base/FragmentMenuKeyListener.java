/*
 * Consumes the Search key for a BaseFragmentActivity's dialog by returning true. Every other key,
 * including Back, returns false and keeps the dialog's default handling.
 */
package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentMenuKeyListener implements DialogInterface.OnKeyListener {

    final BaseFragmentActivity activity;

    FragmentMenuKeyListener(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_SEARCH) {
            return true; //拦截搜索键
        }
        return false;
    }

}
