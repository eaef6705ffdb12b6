package com.telmerex.ringvisit;

import android.app.Activity;
import android.view.View;

class FavoriteAddrInfoCloseListener implements android.view.View.OnClickListener {
    final MyFavoriteAddrInfoActivity owner;

	FavoriteAddrInfoCloseListener(MyFavoriteAddrInfoActivity activity) {
		owner = activity;
	}

	public void onClick(View view) {
		// RESULT_OK is set only when the entry was modified. Otherwise no result is set
		// before finishing.
		if (owner.modified)
			owner.setResult(Activity.RESULT_OK);
		owner.finish();
	}
}
