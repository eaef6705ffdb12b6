/*
 * On a long press in the call history list, records the pressed position on the activity and
 * builds a one-entry menu whose entry has item id 0. It then opens a popup titled with that
 * record's contact name. The menu's click handler is a CallHistoryPageDeleteListener built from
 * this listener, so it reaches the activity through it.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.base.dialog.PageState;

import java.util.ArrayList;

class CallHistoryItemLongClickListener implements AdapterView.OnItemLongClickListener {

	final MyPhoneListInfoActivity activity;
	
	CallHistoryItemLongClickListener(MyPhoneListInfoActivity activity) {
		this.activity = activity;
	}

	@Override
	public boolean onItemLongClick(AdapterView<?> parent, View view, int position,
			long id) {
		// This must be set before the popup opens, because the title lookup below reads
		// callRecords at selectedIndex.
		activity.selectedIndex = position;
		activity.dialogItems = new ArrayList<Object>();
		activity.deleteItem = new PageState();
		activity.deleteItem.setItemId(0);
		activity.deleteItem.setTitle("删除拨号记录");
		activity.dialogItems.add(activity.deleteItem);
		activity.itemClickListener = new CallHistoryPageDeleteListener(this);
		activity.pendingDialog = null;
		activity.pendingDialog = activity.openPopup(activity.pendingDialog, 2, activity.callRecords
				.get(activity.selectedIndex).getContactName(), "", null, null,
				activity.dialogItems, activity.itemClickListener, false, false);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}

}
