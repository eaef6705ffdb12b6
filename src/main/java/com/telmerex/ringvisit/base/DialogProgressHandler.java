/*
 * Takes what 10 messages from CommonDialog.showProgressText and writes the int under key "value"
 * into progressTips, e.g. 40 shows "40/100"; a missing key shows "0/100" and other codes are
 * ignored.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

class DialogProgressHandler extends Handler {

    final CommonDialog dialog;

    DialogProgressHandler(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what == 10) {//进度条下下载显示的消息
            int progressTipsValue = msg.getData().getInt("value", 0);
            dialog.progressTips.setText(progressTipsValue + "/100");
        }
    }
}
