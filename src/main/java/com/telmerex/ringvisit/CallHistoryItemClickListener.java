/*
 * Opens ShopDetailActivity for a tapped call-history row and passes the entry's contact id as the
 * "shopid" extra.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.CallHistoryBean;

class CallHistoryItemClickListener implements
		android.widget.AdapterView.OnItemClickListener {
	final MyActivity owner;

	CallHistoryItemClickListener(MyActivity activity) {
		owner = activity;
	}

	public void onItemClick(AdapterView parent, View view, int position, long id) {
		Intent intent = new Intent(owner, ShopDetailActivity.class);
		// List positions are one ahead of phoneData indices, so position 3 reads phoneData entry
		// 2.
		intent
				.putExtra(
						"shopid",
						((CallHistoryBean) owner.phoneData.get(position - 1))
								.getContactId());
		owner.startActivity(intent);
	}
}
