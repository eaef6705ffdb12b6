/*
 * Deletes the call-history entry picked by the long press and rebuilds MyActivity's list. It
 * reaches the activity through CallHistoryLongClickListener's owner field.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

class CallHistoryDeleteListener implements android.widget.AdapterView.OnItemClickListener {
    final CallHistoryLongClickListener owner;

	CallHistoryDeleteListener(CallHistoryLongClickListener listener) {
		owner = listener;
	}

	/**
	 * Any option row deletes, because the clicked position is not checked.
	 */
	public void onItemClick(AdapterView parent, View view, int position, long id) {
		((CallHistoryBean) owner.owner.phoneData.get(owner.owner.selectedIndex))
				.delete();
		// The count is read after delete(), so the footer decision uses the rows that remain: 11
		// rows keep the footer and 10 rows hide it.
		if (DefaultDao.getInstance(owner.owner.context).getCallHistoryCount() > 10) {
			owner.owner.phoneData = DefaultDao.getInstance(owner.owner.context)
					.getCallHistory(10);
			owner.owner.footerLayout.setVisibility(View.VISIBLE);
		} else {
			owner.owner.phoneData = DefaultDao.getInstance(owner.owner.context)
					.getCallHistory(-1);
			owner.owner.footerLayout.setVisibility(View.GONE);
		}
		owner.owner.phoneAdapter = new CallHistoryAdapter(owner.owner.phoneData,
				owner.owner);
		owner.owner.phoneList.setAdapter(owner.owner.phoneAdapter);
		owner.owner.closeDialog(owner.owner.pendingDialog);
		// Message 5 makes the handler recount and set emptyLayout, which this method does not
		// touch. pendingDialog is cleared only after closeDialog has used it.
		owner.owner.messageHandler.sendEmptyMessage(5);
		owner.owner.pendingDialog = null;
	}
}
