package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FragmentChoiceKeyListener implements DialogInterface.OnKeyListener {
    final BaseFragmentActivity activity;

    FragmentChoiceKeyListener(BaseFragmentActivity baseactivity) {
        super();
        activity = baseactivity;
    }

    @Override
    public boolean onKey(DialogInterface dialogInterface, int i, KeyEvent keyevent) {
        // Only key code 84 is consumed; all other keys fall through to the dialog's own handling.
        if (i == 84)
            return true;
        else
            return false;
    }
}
