package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChoiceKeyListener implements DialogInterface.OnKeyListener {
    final BaseActivity activity;

    ChoiceKeyListener(BaseActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the search key is consumed; other keys reach the dialog's default handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        else
            return false;
    }
}
