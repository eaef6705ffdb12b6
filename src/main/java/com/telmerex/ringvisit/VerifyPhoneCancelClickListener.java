/*
 * Reaches the dialog through VerifyPhoneHandler's activity field and, unlike the confirm listener,
 * posts no message to the handler.
 */
package com.telmerex.ringvisit;

import android.view.View;

/**
 * Cancel button of the confirmation dialog: it closes the dialog and sends nothing.
 */
class VerifyPhoneCancelClickListener implements View.OnClickListener {

    final VerifyPhoneHandler handler;

    VerifyPhoneCancelClickListener(VerifyPhoneHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.closeDialog(handler.activity.confirmDialog);
    }
}
