/*
 * Click listener that closes CorrectionActivity by finishing it, without submitting anything.
 */
package com.telmerex.ringvisit;

import android.view.View;

class CorrectionCancelListener implements View.OnClickListener {
	final CorrectionActivity activity;

	CorrectionCancelListener(CorrectionActivity activity) {
		this.activity = activity;
	}

	public void onClick(View view) {
		activity.finish();
	}

}
