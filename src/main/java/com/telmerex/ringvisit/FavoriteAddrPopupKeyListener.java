/*
 * A key listener for the favourite-address popup dialog that swallows the search key and leaves
 * every other key to the dialog.
 */
package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FavoriteAddrPopupKeyListener implements DialogInterface.OnKeyListener {
    final FavoriteAddrLongClickListener owner;

	FavoriteAddrPopupKeyListener(FavoriteAddrLongClickListener listener) {
		owner = listener;
	}

	public boolean onKey(DialogInterface dialog, int keyCode,
			KeyEvent event) {
		// The search key is consumed. Other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return false;
	}
}
