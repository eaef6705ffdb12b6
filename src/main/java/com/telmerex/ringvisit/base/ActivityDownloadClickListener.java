/*
 * Starts the download of the update package when the update dialog's download button is clicked.
 * It hands the URL, a file name, the activity's downloadHandler and updateDialog to a new
 * DownloadThread.
 */
package com.telmerex.ringvisit.base;

import android.os.Environment;
import android.view.View;

import com.telmerex.ringvisit.util.DownloadThread;

/**
 * activity页面升级监听，开始下载更新包
 */
class ActivityDownloadClickListener implements View.OnClickListener {

    final BaseActivity activity;
    private final String downloadUrl;

    ActivityDownloadClickListener(BaseActivity activity, String downloadUrl) {
        this.activity = activity;
        this.downloadUrl = downloadUrl;
    }

    public void onClick(View v) {

        String sdcardstate = Environment.getExternalStorageState();
        // Nothing happens unless external storage is mounted. The downloading flag keeps a second
        // click from starting a second thread until a handler clears it.
        if (sdcardstate.equals(android.os.Environment.MEDIA_MOUNTED)) {
            if (!activity.downloading) {
                activity.downloading = true;
                //下载的文件名称
                String fileName = downloadUrl.substring(downloadUrl.lastIndexOf("/") + 1, downloadUrl.length());
                // The file name is the text after the last '/', e.g. a/b/v2.apk gives v2.apk; with
                // no '/' lastIndexOf returns -1, so the whole URL is used.
                new DownloadThread(downloadUrl, fileName, activity.downloadHandler, activity.updateDialog).start();
            }
        }
    }


}
