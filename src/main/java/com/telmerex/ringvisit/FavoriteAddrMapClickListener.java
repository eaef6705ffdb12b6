/*
 * Opens LocationMapActivity with the current bean under "locationBean" and a "from" value of 3,
 * under request code 16, the same code the edit button uses.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

class FavoriteAddrMapClickListener implements View.OnClickListener {

	final MyFavoriteAddrInfoActivity activity;
	
	FavoriteAddrMapClickListener(MyFavoriteAddrInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		Intent intent = new Intent(activity, LocationMapActivity.class);
		intent.putExtra("locationBean", activity.location);
		intent.putExtra("from", 3);
		activity.startActivityForResult(intent, 16);
		activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

}
