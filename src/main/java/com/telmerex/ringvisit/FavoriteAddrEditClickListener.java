/*
 * Opens the favorite-address modify screen for the activity's current bean, passed under
 * "locationBean", with request code 16 and the push-left transition.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

class FavoriteAddrEditClickListener implements View.OnClickListener {

	final MyFavoriteAddrInfoActivity activity;
	
	FavoriteAddrEditClickListener(MyFavoriteAddrInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, MyFavoriteAddrModifyActivity.class);
		intent.putExtra("locationBean", activity.location);
		activity.startActivityForResult(intent, 16);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
