package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

import java.io.File;

/**
 * Receives the delayed path from DownloadProgressHandler and opens the installer for it. A null or
 * empty "updatesFile" is ignored.
 */
class InstallUpdateHandler extends Handler {
    final MoreCheckUpdateActivity owner;

	InstallUpdateHandler(MoreCheckUpdateActivity activity) {
		owner = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		String path = message.getData().getString("updatesFile");
		if (path != null && !"".equals(path))
			owner.installApk(new File(path));
	}
}
