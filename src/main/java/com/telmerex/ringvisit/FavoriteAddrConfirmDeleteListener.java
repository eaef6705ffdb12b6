/*
 * Confirms deletion of a favourite address by posting message 1 to MyFavoriteAddrActivity's
 * messageHandler and then closing the confirmation dialog.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;

class FavoriteAddrConfirmDeleteListener implements android.view.View.OnClickListener {
    final FavoriteAddrHandler owner;

	FavoriteAddrConfirmDeleteListener(FavoriteAddrHandler handler) {
		owner = handler;
	}

	public void onClick(View view) {
		Message message = new Message();
		Bundle bundle = message.getData();
		bundle.putInt("position", bundle.getInt("position"));
		message.setData(bundle);
		message.what = 1;
		// The message is only queued, so the handler runs after onClick returns and the dialog has
		// closed.
		owner.owner.messageHandler.sendMessage(message);
		owner.owner.closeDialog(owner.owner.confirmDialog);
	}
}
