/*
 * Reaches the dialog and its owner through VerifyPhoneHandler. The dialog is closed first; message
 * 1 is then queued and handled on the handler's looper after this click returns.
 */
package com.telmerex.ringvisit;

import android.view.View;

/**
 * Confirm button of the "输入手机号后将不能修改" dialog: it closes the dialog and sends the number
 * (message 1).
 */
class VerifyPhoneConfirmClickListener implements View.OnClickListener {

    final VerifyPhoneHandler handler;

    VerifyPhoneConfirmClickListener(VerifyPhoneHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view) {
        handler.activity.closeDialog(handler.activity.confirmDialog);
        handler.sendEmptyMessage(1);
    }
}
