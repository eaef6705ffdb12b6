package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class ChoiceKeyListener implements DialogInterface.OnKeyListener {
    final BaseActivity activity;

    ChoiceKeyListener(BaseActivity basearactivity) {
        super();
        activity = basearactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
        // Only key code 84 is consumed; other keys reach the dialog's default handling.
        if (i == 84)
            return true;
        else
            return false;
    }
}
