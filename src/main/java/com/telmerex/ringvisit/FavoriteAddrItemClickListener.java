/*
 * Opens MyFavoriteAddrInfoActivity for the tapped favourite address. It passes the LocationBean as
 * a Serializable "location" extra with request code 15.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class FavoriteAddrItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final MyFavoriteAddrActivity owner;

	FavoriteAddrItemClickListener(MyFavoriteAddrActivity activity) {
		owner = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(owner, MyFavoriteAddrInfoActivity.class);
		// Positions map to locations directly, without the one-row shift used in the call-history
		// list.
		intent.putExtra("location", (Serializable) owner.locations.get(position));
		owner.startActivityForResult(intent, 15);
	}
}
