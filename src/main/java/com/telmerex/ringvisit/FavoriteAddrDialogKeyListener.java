package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FavoriteAddrDialogKeyListener implements DialogInterface.OnKeyListener {
    final FavoriteAddrHandler owner;

	FavoriteAddrDialogKeyListener(FavoriteAddrHandler handler) {
		owner = handler;
	}

	public boolean onKey(DialogInterface dialoginterface, int i, KeyEvent keyevent) {
		// 84 is KeyEvent.KEYCODE_SEARCH. Returning true consumes it, and other keys keep their
		// default handling.
		if (i == 84)
			return true;
		else
			return false;
	}
}
