/*
 * Receives the delayed message posted by the download handler and passes its updatesFile path to
 * the activity's installApk. msg.what is ignored, and a null or empty path does nothing.
 */
package com.telmerex.ringvisit.base;

import android.os.Handler;
import android.os.Message;

import java.io.File;

class ActivityInstallHandler extends Handler {

    final BaseActivity activity;

    ActivityInstallHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        String filePath = msg.getData().getString("updatesFile");
        if (filePath == null || "".equals(filePath)) {
            return;
        } else {
            activity.installApk(new File(filePath));
        }
    }
}
