/*
 * Closes the delete confirmation dialog without sending any message, so no favourite address is
 * removed.
 */
package com.telmerex.ringvisit;

import android.view.View;

class FavoriteAddrCancelListener implements android.view.View.OnClickListener {
    final FavoriteAddrHandler owner;

	FavoriteAddrCancelListener(FavoriteAddrHandler handler) {
		owner = handler;
	}

	public void onClick(View view) {
		owner.owner.closeDialog(owner.owner.confirmDialog);
	}
}
