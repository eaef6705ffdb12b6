/*
 * Opens the shop detail screen for a tapped favorite shop.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

class FavoriteShopItemClickListener implements AdapterView.OnItemClickListener {

	final MyFavoriteShopActivity activity;
	
	FavoriteShopItemClickListener(MyFavoriteShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		Intent intent = new Intent(activity, ShopDetailActivity.class);
		// The tapped position indexes favShops directly, so the list must stay in the same order
		// as the adapter's rows.
		intent.putExtra("shopid", activity.favShops.get(position).getContactid());
		activity.startActivity(intent);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
