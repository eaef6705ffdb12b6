/*
 * Click listener that CommonDialog type 5 puts on its cancel-position button. Without mounted
 * external storage it only shows a toast. Otherwise it hides the two buttons, shows the progress
 * layout and clicks the hidden single sure button, which runs that button's listener.
 */
package com.telmerex.ringvisit.base;

import android.os.Environment;
import android.view.View;
import android.widget.Toast;

class DialogSdCardClickListener implements View.OnClickListener {

    final CommonDialog dialog;

    DialogSdCardClickListener(CommonDialog dialog) {
        this.dialog = dialog;
    }

    public void onClick(View v) {
        String sdcardstate = Environment.getExternalStorageState();
        if (!sdcardstate.equals(android.os.Environment.MEDIA_MOUNTED)) {
            Toast.makeText(dialog.context, "请插入SD卡", Toast.LENGTH_SHORT).show();
        } else {
            dialog.doubleButtonLayout.setVisibility(View.GONE);
            dialog.progressLayout.setVisibility(View.VISIBLE);
            dialog.singleSureButton.performClick();//模拟点击更新按钮事件
        }
    }
}
