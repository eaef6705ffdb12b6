/*
 * Closes the call history screen. It reports RESULT_OK only when dataChanged was set, such as
 * after a clear; otherwise the caller gets the default canceled result.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.view.View;

class PhoneListDoneClickListener implements View.OnClickListener {

	final MyPhoneListInfoActivity activity;
	
	PhoneListDoneClickListener(MyPhoneListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		if (activity.dataChanged) {
			activity.setResult(Activity.RESULT_OK);
		}
		activity.finish();
	}

}
