/*
 * Handles message 0 for ChoiceKindActivity by parsing its intent extras and then building its
 * views, in that order; other messages are ignored.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class KindMoreHandler extends Handler {
	final ChoiceKindActivity activity;

	KindMoreHandler(ChoiceKindActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				activity.parseIntentExtras();
				activity.initViews();
				break;

			default:
				break;
		}
	}
}
