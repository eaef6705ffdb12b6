package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FavoriteAddrDialogKeyListener implements DialogInterface.OnKeyListener {
    final FavoriteAddrHandler owner;

	FavoriteAddrDialogKeyListener(FavoriteAddrHandler handler) {
		owner = handler;
	}

	public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
		// Returning true consumes the search key, and other keys keep their default handling.
		if (keyCode == KeyEvent.KEYCODE_SEARCH)
			return true;
		else
			return false;
	}
}
