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
		// Uses the same one-row shift as the click listener. requestState holds the phoneData
		// index that CallHistoryDeleteListener deletes.
		owner.requestState = position - 1;
		owner.dataList = new ArrayList();
		owner.listAdapter = new PageState();
		owner.listAdapter.setItemId(0);
		owner.listAdapter.setTitle("删除拨号记录");
		owner.dataList.add(owner.listAdapter);
		owner.itemClickListener = new CallHistoryDeleteListener(this);
		// Passes null to openPopup so the popup is built fresh on each long press.
		owner.pendingDialog = null;
		owner.pendingDialog = owner.openPopup(owner.pendingDialog, 2,
				((CallHistoryBean) owner.phoneData.get(owner.requestState))
						.getContactName(), "", null, null, owner.dataList,
				owner.itemClickListener, false, false);
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
