/*
 * Builds the one-option delete menu for a long-pressed favourite address and records which entry
 * the menu is for.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.modle.LocationBean;

import java.util.ArrayList;

class FavoriteAddrLongClickListener implements AdapterView.OnItemLongClickListener {
    final MyFavoriteAddrActivity owner;

	FavoriteAddrLongClickListener(MyFavoriteAddrActivity activity) {
		owner = activity;
	}

	public boolean onItemLongClick(AdapterView parent, View view, int position,
			long id) {
		// selectedIndex is stored unshifted, and FavoriteAddrHandler later deletes the entry at
		// that index, so it is set before the menu opens.
		owner.selectedIndex = position;
		owner.dialogItems = new ArrayList();
		owner.deleteItem = new PageState();
		owner.deleteItem.setItemId(0);
		owner.deleteItem.setTitle("删除常用地");
		owner.dialogItems.add(owner.deleteItem);
		owner.itemClickListener = new FavoriteAddrDeleteListener(this);
		// The entry's alias becomes the popup title. openPopup must return a dialog, because the
		// next line sets a key listener on it.
		owner.pendingDialog = owner.openPopup(owner.pendingDialog, 2,
				((LocationBean) owner.locations.get(position)).getAlias(), "删除常用地",
				null, null, owner.dialogItems, owner.itemClickListener, false, true);
		owner.pendingDialog.setOnKeyListener(new FavoriteAddrPopupKeyListener(this));
		// Returning true consumes the long press, so no item click follows it.
		return true;
	}
}
