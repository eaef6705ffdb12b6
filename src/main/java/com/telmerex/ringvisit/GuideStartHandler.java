/*
 * Handler for GuideActivity that starts its five guide animations when message 1 arrives; other
 * messages are ignored.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class GuideStartHandler extends Handler {
	final GuideActivity activity;

	GuideStartHandler(GuideActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 1:
				try {
					// Each animation is null-checked on its own, so a missing one does not stop
					// the rest. An exception thrown while starting is only printed.
					if (activity.baomuAnim != null) {
						activity.baomuAnim.start();
					}
					if (activity.waimaiAnim != null) {
						activity.waimaiAnim.start();
					}
					if (activity.matongAnim != null) {
						activity.matongAnim.start();
					}
					if (activity.meimaoAnim != null) {
						activity.meimaoAnim.start();
					}
					if (activity.shuoAnim != null) {
						activity.shuoAnim.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}

				break;

			default:
				break;
		}
	}
}
