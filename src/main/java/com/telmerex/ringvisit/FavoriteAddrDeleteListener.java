/*
 * Handles the option menu shown on a long press of a favourite address. A chosen row sends message
 * 0 with its position to the activity's messageHandler.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class FavoriteAddrDeleteListener implements android.widget.AdapterView.OnItemClickListener {
    final FavoriteAddrLongClickListener owner;

	FavoriteAddrDeleteListener(FavoriteAddrLongClickListener listener) {
		owner = listener;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		// A row whose id is 999 sends nothing. Every row closes the menu and clears pendingDialog.
		if (id != 999L) {
			Message message = new Message();
			Bundle bundle = new Bundle();
			bundle.putInt("position", position);
			message.setData(bundle);
			message.what = 0;
			owner.owner.messageHandler.sendMessage(message);
		}
		owner.owner.closeDialog(owner.owner.pendingDialog);
		owner.owner.pendingDialog = null;
	}
}
