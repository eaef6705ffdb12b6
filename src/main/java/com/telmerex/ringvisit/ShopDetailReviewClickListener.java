/*
 * Opens the full review list for the shop shown on the detail screen, passing that screen's shop
 * id and name.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

/**
 * 打开所有评论页
 */
class ShopDetailReviewClickListener implements View.OnClickListener {
	
	/**
	 * The response handler that attached this listener; the detail activity is reached through its
	 * activity field.
	 */
	final ShopDetailReviewResponseHandler parent;

	ShopDetailReviewClickListener(ShopDetailReviewResponseHandler parent) {
		this.parent=parent;
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent(parent.activity, ReViewListActivity.class);
		intent.putExtra("shopid", parent.activity.shopId);
		intent.putExtra("shopname", parent.activity.shopName);
		parent.activity.startActivity(intent);
	}

}
