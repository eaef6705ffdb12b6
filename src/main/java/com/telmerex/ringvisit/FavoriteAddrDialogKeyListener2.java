package com.telmerex.ringvisit;

import android.content.DialogInterface;
import android.view.KeyEvent;

class FavoriteAddrDialogKeyListener2 implements DialogInterface.OnKeyListener {
    final FavoriteAddrLongClickListener owner;

	FavoriteAddrDialogKeyListener2(FavoriteAddrLongClickListener listener) {
		owner = listener;
	}

	public boolean onKey(DialogInterface dialoginterface, int i,
			KeyEvent keyevent) {
		// 84 is KeyEvent.KEYCODE_SEARCH and is consumed. Other keys keep their default handling.
		if (i == 84)
			return true;
		else
			return false;
	}
}
