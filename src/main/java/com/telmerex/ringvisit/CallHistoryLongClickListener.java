package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.modle.CallHistoryBean;

import java.util.ArrayList;

class CallHistoryLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyActivity owner;

	CallHistoryLongClickListener(MyActivity activity) {
		owner = activity;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// Uses the same one-row shift as the click listener. selectedIndex holds the phoneData
		// index that CallHistoryDeleteListener deletes.
		owner.selectedIndex = position - 1;
		owner.dialogItems = new ArrayList();
		owner.deleteItem = new PageState();
		owner.deleteItem.setItemId(0);
		owner.deleteItem.setTitle("删除拨号记录");
		owner.dialogItems.add(owner.deleteItem);
		owner.itemClickListener = new CallHistoryDeleteListener(this);
		// Passes null to openPopup so the popup is built fresh on each long press.
		owner.pendingDialog = null;
		owner.pendingDialog = owner.openPopup(owner.pendingDialog, 2,
				((CallHistoryBean) owner.phoneData.get(owner.selectedIndex))
						.getContactName(), "", null, null, owner.dialogItems,
				owner.itemClickListener, false, false);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
