/*
 * Turns download status messages into toasts and updates to MoreCheckUpdateActivity's download
 * button. Codes 2, 4, 6, 7, 8, 10 and 11 report an outcome and put the button back to idle. Codes
 * 3 and 5 do the same and then forward the update file path. Code 9 shows progress and locks the
 * button. isDownloading is set false on every outcome code and is left unchanged on progress, and
 * unlisted codes are ignored.
 */
package com.telmerex.ringvisit;

import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class DownloadProgressHandler extends Handler {
    final MoreCheckUpdateActivity owner;

	DownloadProgressHandler(MoreCheckUpdateActivity activity) {
		owner = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 2) {
			Toast.makeText(owner, "未插入SD卡", Toast.LENGTH_SHORT).show();
			// In the idle state the label reads "下载安装" in white, the layout is clickable again and
			// isDownloading is reset.
			owner.downloadText.setText("下载安装");
			// White is the idle text color.
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 3) {
			Toast.makeText(owner, "下载成功", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			// A new Bundle and Message carry only "updatesFile" to updateHandler after a 1000 ms
			// delay. The forwarded message keeps the default what of 0.
			Bundle data = new Bundle();
			data.putString("updatesFile", message.getData().getString(
					"updatesFile"));
			Message installMessage = new Message();
			installMessage.setData(data);
			owner.updateHandler.sendMessageDelayed(installMessage, 1000L);
			owner.isDownloading = false;
		} else if (message.what == 4) {
			Toast.makeText(owner, "下载失败", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 5) {
			Toast.makeText(owner, "SD卡中已经存在该更新包", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			// An update package already on the SD card takes the same path as code 3: its path is
			// forwarded to updateHandler after one second.
			Bundle data = new Bundle();
			data.putString("updatesFile", message.getData().getString(
					"updatesFile"));
			Message installMessage = new Message();
			installMessage.setData(data);
			owner.updateHandler.sendMessageDelayed(installMessage, 1000L);
			owner.isDownloading = false;
		} else if (message.what == 6) {
			Toast.makeText(owner, "连接服务器失败", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 7) {
			Toast.makeText(owner, "更新包创建失败", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 8) {
			Toast.makeText(owner, "取消下载", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 9) {
			Bundle bundle = message.getData();
			try {
				// Byte counts are divided by 1048576 to get MB, and the text is cut two digits
				// after the point. For example, 1310720 bytes give 1.25F, which prints as "1.25".
				String downloadedMb = (new StringBuilder(String.valueOf((float) bundle
						.getInt("downloadSize") / 1048576F))).toString();
				String totalMb = (new StringBuilder(String.valueOf((float) bundle
						.getInt("fileSize") / 1048576F))).toString();
				// If fileSize is null or the literal string "null", only the downloaded amount is
				// shown, as in "下载进度： 1.25MB". Otherwise "1.25MB/" is followed by fileSize and
				// "MB".
				if (owner.fileSize == null || "null".equals(owner.fileSize))
					owner.note = (new StringBuilder("下载进度： ")).append(
							downloadedMb.substring(0, downloadedMb.indexOf(".") + 3)).append("MB")
							.toString();
				else
					owner.note = (new StringBuilder("下载进度： ")).append(
							downloadedMb.substring(0, downloadedMb.indexOf(".") + 3)).append("MB/")
							.append(owner.fileSize).append("MB").toString();
			} catch (Exception exception) {
			}
			// Any exception while building the text is swallowed, so the label then shows note as
			// it was before this message.
			owner.downloadText.setText(owner.note);
			// Grey text and a non-clickable layout mark the download as running until an outcome
			// code restores them.
			owner.downloadText.setTextColor(Color.GRAY);
			owner.downloadLayout.setClickable(false);
		} else if (message.what == 10) {
			Toast.makeText(owner, "下载失败", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		} else if (message.what == 11) {
			Toast.makeText(owner, "SD卡内存不足", Toast.LENGTH_SHORT).show();
			owner.downloadText.setText("下载安装");
			owner.downloadText.setTextColor(Color.WHITE);
			owner.downloadLayout.setClickable(true);
			owner.isDownloading = false;
		}
	}
}
