/*
 * Handles deleting and listing MyFavoriteAddrActivity's favourite addresses on the main thread.
 * Code 0 opens a confirm dialog whose "确定" button posts code 1. Code 1 deletes the entry at
 * owner.selectedIndex, which the long press sets, and clears its alias wherever it is used. Code 2
 * reloads and shows the list, and other codes do nothing.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.view.AddressListAdapter;

class FavoriteAddrHandler extends Handler {
    final MyFavoriteAddrActivity owner;

	FavoriteAddrHandler(MyFavoriteAddrActivity activity) {
		owner = activity;
	}

	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch (message.what) {
		case 0:
			owner.itemCache.setLabel("取消");
			owner.itemCache.setClickListener(new FavoriteAddrCancelListener(this));
			owner.headerCache.setLabel("确定");
			owner.headerCache.setClickListener(new FavoriteAddrConfirmDeleteListener(this));
			// itemCache only closes the dialog. headerCache sends message 1 and then closes it.
			owner.confirmDialog = owner.openPopup(owner.confirmDialog, 1, "删除",
					"确定删除选中常用地信息?", owner.itemCache, owner.headerCache, null, null, false, false);
			owner.confirmDialog.setOnKeyListener(new FavoriteAddrDialogKeyListener(
					this));
			break;
		case 1:
			message.getData().getInt("position");
			// The deletion target comes from selectedIndex, not from the message. If its alias
			// equals the stored main alias, that stored alias is reset to an empty string.
			if (((LocationBean) owner.locations.get(owner.selectedIndex)).getAlias()
					.equals(RingVisitSharedPreferences.getMainAlias(owner.context)))
				RingVisitSharedPreferences.setMainAlias(owner.context, "");
			// Entries from getLocations(0) that share the deleted alias have it cleared and saved
			// with modify().
			owner.cachedList = DefaultDao.getInstance(owner.context).getLocations(
					0);
			if (owner.cachedList.size() > 0) {
				for (int j = 0; j < owner.cachedList.size(); j++) {
					LocationBean bean = (LocationBean) owner.cachedList.get(j);
					if (((LocationBean) owner.locations.get(owner.selectedIndex))
							.getAlias().equals(bean.getAlias())) {
						bean.setAlias("");
						bean.modify();
					}
				}

			}
			((LocationBean) owner.locations.get(owner.selectedIndex)).delete();
			// locations is replaced only after delete(), because selectedIndex indexes the old
			// list.
			owner.locations = DefaultDao.getInstance(owner.context).getLocations(1);
			owner.addrAdapter = new AddressListAdapter(owner, owner.locations);
			owner.addrList.setAdapter(owner.addrAdapter);
			// The add button reads "添加" when there are no entries and "继续添加" when there are one or
			// more. dataChanged marks that the list was edited.
			owner.addText.setVisibility(View.VISIBLE);
			owner.dataChanged = true;
			if (owner.locations.size() == 0)
				owner.addText.setText("添加");
			else if (owner.locations.size() >= 1)
				owner.addText.setText("继续添加");
			break;
		case 2:
			owner.addrList.setVisibility(View.VISIBLE);
			owner.locations = DefaultDao.getInstance(owner.context).getLocations(1);
			owner.addrAdapter = new AddressListAdapter(owner, owner.locations);
			owner.addrList.setAdapter(owner.addrAdapter);
			if (owner.locations.size() == 0)
				owner.addText.setText("添加");
			else if (owner.locations.size() >= 1)
				owner.addText.setText("继续添加");
			break;
		default:
			break;
		}
	}
}
