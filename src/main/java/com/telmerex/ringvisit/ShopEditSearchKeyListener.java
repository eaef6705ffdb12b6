package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

/**
 * Key listener of VerifyPhoneHandler's confirm dialog: the search key is consumed, other keys keep
 * their default handling.
 */
class ShopEditSearchKeyListener implements DialogInterface.OnKeyListener {

    final VerifyPhoneHandler handler;

    ShopEditSearchKeyListener(VerifyPhoneHandler avphandler) {
        handler = avphandler;
    }

    @Override
    public boolean onKey(DialogInterface dialoginterface, int keyCode, KeyEvent keyevent) {
        return keyCode == KeyEvent.KEYCODE_SEARCH;
    }
}
