package com.telmerex.ringvisit;

import android.view.View;

/**
 * Cancel button of the confirmation dialog: it closes the dialog and sends nothing.
 */
class VerifyPhoneDialogClickListener implements View.OnClickListener {

    final VerifyPhoneHandler handler;

    VerifyPhoneDialogClickListener(VerifyPhoneHandler avphandler) {
        handler = avphandler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.closeDialog(handler.activity.progressHolder);
    }
}
