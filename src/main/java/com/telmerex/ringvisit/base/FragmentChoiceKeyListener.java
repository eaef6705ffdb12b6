package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentChoiceKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    FragmentChoiceKeyListener(BaseFragmentActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int keyCode, KeyEvent event) {
        // Only the search key is consumed; all other keys fall through to the dialog's own handling.
        if (keyCode == KeyEvent.KEYCODE_SEARCH)
            return true;
        else
            return false;
    }
}
