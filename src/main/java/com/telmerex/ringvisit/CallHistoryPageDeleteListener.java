/*
 * Handles a tap in the delete popup opened by a long press on a call-history row: it removes the
 * chosen record, reloads the list and closes the popup.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

class CallHistoryPageDeleteListener implements AdapterView.OnItemClickListener {

	/**
	 * The long-click listener gives access to the activity whose list, selection and popup this
	 * changes.
	 */
	final CallHistoryItemLongClickListener parent;
	
	CallHistoryPageDeleteListener(CallHistoryItemLongClickListener parent) {
		this.parent = parent;
	}

	@Override
	public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
		// Deletes the record chosen at long-press time, not the popup row tapped.
		parent.activity.callRecords.get(parent.activity.selectedIndex).delete();
		// Reloads the history with a new adapter so the list matches the stored records.
		parent.activity.callRecords = DefaultDao.getInstance(parent.activity.context)
				.getCallHistory(-1);
		parent.activity.callAdapter = new CallHistoryAdapter(
				parent.activity.callRecords, parent.activity);

		parent.activity.callList.setAdapter(parent.activity.callAdapter);
		parent.activity.closeDialog(parent.activity.pendingDialog);
		// pendingDialog is cleared once closed, so the activity no longer holds a dismissed popup.
		parent.activity.pendingDialog = null;
		// Marks the change so that Done returns RESULT_OK.
		parent.activity.dataChanged = true;
	}

}
