/*
 * Turns download outcome codes into toasts and update-dialog state for a BaseActivity. Success (3)
 * and a package already on storage (5) forward the updatesFile path to the activity's
 * installHandler, and progress (9) moves updateDialog's bar and text. Most failures and the cancel
 * either close the dialog or, under forceUpdate, finish every activity. It shares the downloading,
 * forceUpdate and updateDialog fields with the click listeners that start and cancel the download.
 */
package com.telmerex.ringvisit.base;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

import com.telmerex.ringvisit.manager.ActivityStack;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.Logger;

/**
 * activity页面升级handler，处理升级下载的消息
 */
class ActivityDownloadHandler extends Handler {

    final BaseActivity activity;

    ActivityDownloadHandler(BaseActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        // Each what code is one download outcome. 3 and 5 pass the saved file path on, 9 reports
        // progress, and the rest are failures or a cancel. Every outcome except 9 clears
        // the downloading flag.
        if (msg.what == 2) {
            // Code 2 only shows a toast and frees the flag: the dialog stays open and forceUpdate
            // is not checked, so the user can click download again.
            Toast.makeText(activity, "未插入SD卡", Toast.LENGTH_SHORT).show();
            // Clearing the downloading flag lets ActivityDownloadClickListener start a new
            // DownloadThread, since it only starts one while the flag is false.
            activity.downloading = false;
        } else if (msg.what == 3) {
            Toast.makeText(activity, "下载成功", Toast.LENGTH_SHORT).show();
            // A new Message carries a copy of the path, because the incoming msg belongs to the
            // current dispatch and cannot be posted again.
            Bundle bundle = new Bundle();
            //此处通过文件路径
            bundle.putString("updatesFile", msg.getData().getString("updatesFile"));
            Message installMessage = new Message();
            installMessage.setData(bundle);
            // The path is posted to installHandler 1000 ms later with what left at 0, so the
            // receiver has to read the updatesFile key.
            activity.installHandler.sendMessageDelayed(installMessage, 1000);
            activity.downloading = false;

            // Under forceUpdate the dialog stays open and the update flag is saved to preferences;
            // otherwise the dialog closes. Code 5 instead closes it in both cases.
            if (activity.forceUpdate) {
                RingVisitSharedPreferences.setUpdateFlag(activity, true);
            } else {
                activity.closeDialog(activity.updateDialog);
            }

        } else if (msg.what == 4) {
            // Codes 4, 6, 7, 8, 10 and 11 share one shape: show a toast, clear the flag, then
            // close the whole activity stack under forceUpdate or only the dialog otherwise.
            Toast.makeText(activity, "下载失败", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        } else if (msg.what == 5) {
            // An existing package goes to install like code 3, but the dialog is closed first even
            // under forceUpdate, and no preference flag is set.
            activity.closeDialog(activity.updateDialog);
            Toast.makeText(activity, "SD卡中已经存在该更新包", Toast.LENGTH_SHORT).show();

            Bundle bundle = new Bundle();
            //此处通过文件路径
            bundle.putString("updatesFile", msg.getData().getString("updatesFile"));
            Message installMessage = new Message();
            installMessage.setData(bundle);
            activity.installHandler.sendMessageDelayed(installMessage, 1000);
            activity.downloading = false;
        } else if (msg.what == 6) {
            Toast.makeText(activity, "连接服务器失败", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        } else if (msg.what == 7) {
            Toast.makeText(activity, "更新包创建失败", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        } else if (msg.what == 8) {
            Toast.makeText(activity, "取消下载", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        } else if (msg.what == 9) {
            // Progress never clears the downloading flag. The percent is downloaded / total * 100,
            // e.g. 2.5 MB of 10 MB gives 25.
            Bundle bundle = msg.getData();
            // Any exception here is caught and ignored, for instance when the cancel listener has
            // already set updateDialog to null, so the progress is simply not shown.
            try {
                // The two texts are only logged. Dividing by 1048576 gives megabytes, e.g. 2621440 /
                // 1048576 = 2.5.
                String downloadedText = Float.valueOf(bundle.getInt("downloadSize")).floatValue() / (1024 * 1024) + "";
                String totalText = Float.valueOf(bundle.getInt("fileSize")).floatValue() / (1024 * 1024) + "";
                Logger.log("zengyy", downloadedText + " / " + totalText);

                float downloadedMb = Float.valueOf(bundle.getInt("downloadSize")).floatValue() / (1024 * 1024);
                float totalMb = Float.valueOf(bundle.getInt("fileSize")).floatValue() / (1024 * 1024);

                // The float ratio is truncated by the int cast, e.g. 99.9 becomes 99. A fileSize
                // of 0 gives Infinity (cast to Integer.MAX_VALUE), or NaN (cast to 0) when
                // downloadSize is also 0.
                activity.updateDialog.setProgress((int) ((downloadedMb / totalMb) * 100));
                // showProgressText posts the same percent to the dialog's own handler, which
                // writes it into progressTips as "n/100".
                activity.updateDialog.showProgressText((int) ((downloadedMb / totalMb) * 100));

                Logger.log("zengyy2", (int) ((downloadedMb / totalMb) * 100) + "");
            } catch (Exception e) {
            }

        } else if (msg.what == 10) {
            Toast.makeText(activity, "下载失败，请检查网络设置", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        } else if (msg.what == 11) {
            //更新文件保存sd卡出现异常
            Toast.makeText(activity, "SD卡内存不足", Toast.LENGTH_SHORT).show();
            activity.downloading = false;
            if (activity.forceUpdate) {
                ActivityStack.getInstance().finishAllActivities();
                activity.finish();
            } else {
                activity.closeDialog(activity.updateDialog);
            }
        }
    }
}
