/*
 * Returning true marks KEYCODE_SEARCH as handled for both key down and key up, so the dialog takes
 * no default action for it. Returning false passes every other key, including back, on to the
 * dialog.
 */
package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of VerifyPhoneHandler's confirm dialog: the search key is consumed, other keys keep
 * their default handling.
 */
class VerifyPhoneSearchKeyListener implements DialogInterface.OnKeyListener {

    final VerifyPhoneHandler handler;

    VerifyPhoneSearchKeyListener(VerifyPhoneHandler handler) {
        this.handler = handler;
    }

    @Override
    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
