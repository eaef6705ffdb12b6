/*
 * Opens ShopDetailActivity for the call-history row tapped in MyPhoneListInfoActivity.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

class CallHistoryPageItemClickListener implements AdapterView.OnItemClickListener {

	final MyPhoneListInfoActivity activity;

	CallHistoryPageItemClickListener(MyPhoneListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// Logs the tapped row view at error level under the tag "devlog".
		Log.e("devlog", view.toString());
		Intent intent = new Intent(activity.context, ShopDetailActivity.class);
		// position indexes callRecords directly, so callRecords must stay the list the adapter
		// shows. The contact id is sent as "shopid".
		intent.putExtra("shopid", activity.callRecords.get(position).getContactId());
		activity.startActivity(intent);
	}

}
