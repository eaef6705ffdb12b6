/*
 * Turns message 0 from AddShopDetailChooseTime into a toast in the activity's context. Other
 * message codes do nothing.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * Message 0 of AddShopDetailChooseTime shows the text under "message" as a toast.
 */
class ChooseTimeMessageHandler extends Handler {

	final AddShopDetailChooseTime activity;

	ChooseTimeMessageHandler(AddShopDetailChooseTime activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		if (message.what == 0) {
			// The toast text is read from the message's data bundle.
			Toast.makeText(activity.context, message.getData().getString("message"), Toast.LENGTH_SHORT).show();
		}
	}
}
