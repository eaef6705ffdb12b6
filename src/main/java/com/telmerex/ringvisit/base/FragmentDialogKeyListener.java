package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentDialogKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    FragmentDialogKeyListener(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Consumes the search key only; every other key, back included, goes to the dialog's default
        // handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        else
            return false;
    }
}
