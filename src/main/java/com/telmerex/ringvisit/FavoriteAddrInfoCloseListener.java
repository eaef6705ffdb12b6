package com.telmerex.ringvisit;

import android.view.View;

class FavoriteAddrInfoCloseListener implements android.view.View.OnClickListener {
    final MyFavoriteAddrInfoActivity owner;

	FavoriteAddrInfoCloseListener(MyFavoriteAddrInfoActivity activity) {
		owner = activity;
	}

	public void onClick(View view) {
		// RESULT_OK (-1) is set only when the entry was modified. Otherwise no result is set
		// before finishing.
		if (owner.modified)
			owner.setResult(-1);
		owner.finish();
	}
}
