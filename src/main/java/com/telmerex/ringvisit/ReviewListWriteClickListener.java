/*
 * Opens ShopReviewActivity for the current shop, passing its id and name.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

/**
 * 打开撰写评论的窗口
 */
class ReviewListWriteClickListener implements View.OnClickListener {
	
	final ReViewListActivity activity;

	ReviewListWriteClickListener(ReViewListActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// With CLEAR_TOP and SINGLE_TOP, an existing review screen in the task is reused and the
		// activities above it are closed, instead of a new one being stacked.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.setClass(activity, ShopReviewActivity.class);
		intent.putExtra("shopid", activity.shopId);
		intent.putExtra("shopname", activity.shopName);
		activity.startActivity(intent);
	}

}
