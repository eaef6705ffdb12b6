/*
 * Closes the address modify screen without setting a result, so the caller gets the default
 * canceled result.
 */
package com.telmerex.ringvisit;

import android.view.View;

class FavoriteAddrModifyCloseListener implements View.OnClickListener {

	final MyFavoriteAddrModifyActivity activity;

	FavoriteAddrModifyCloseListener(MyFavoriteAddrModifyActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}

}
