/*
 * Closes the review list screen when its close control is tapped, setting no result.
 */
package com.telmerex.ringvisit;

import android.view.View;

class ReviewListCloseClickListener implements View.OnClickListener {
	
	final ReViewListActivity activity;

	ReviewListCloseClickListener(ReViewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.finish();
	}

}
