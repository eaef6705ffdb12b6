package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentDialogKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    FragmentDialogKeyListener(BaseFragmentActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
        // Consumes key code 84 only; every other key, back included, goes to the dialog's default
        // handling.
        if (i == 84)
            return true;
        else
            return false;
    }
}
