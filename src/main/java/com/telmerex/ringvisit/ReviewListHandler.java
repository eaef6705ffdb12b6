package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class ReviewListHandler extends Handler {

	final ReViewListActivity activity;

	ReviewListHandler(ReViewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		// Message 1 starts a request, 2 shows the loaded reviews, and 10 and 11 turn pull-to-load
		// on and off.
		switch (message.what) {
		case 1:
			try {
				activity.requestReviews();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 2:
			try {
				// While needsListSetup is true, message 2 builds the layout and list once and then clears
				// the flag. Later messages only replace the adapter data.
				if (activity.needsListSetup) {
					activity.setContentLayout(R.layout.activity_review_list);
					activity.initExtras();
					activity.initList();
					activity.needsListSetup = false;
				} else {
					activity.reviewAdapter.setData(activity.reviewData);
				}
				activity.finishRefresh();
			} catch (Exception e) {
				e.printStackTrace();
			}
			break;
		case 10: {
			if (activity.reviewList != null)
				activity.reviewList.setPullLoadEnable(true);
			break;
		}
		case 11: {
			if (activity.reviewList != null)
				activity.reviewList.setPullLoadEnable(false);
			break;
		}
		}
	}
}
