/*
 * Switches LocationMapActivity from the alias dialog to the favourite popup, opened with the
 * delete_favorite_address text, mode 2, the favourite list and its item listener.
 */
package com.telmerex.ringvisit;

import android.view.View;

class DeleteFavoriteClickListener implements View.OnClickListener {
    final LocationMapHandler handler;

    DeleteFavoriteClickListener(LocationMapHandler handler) {
        this.handler = handler;
    }

    @Override
    public void onClick(View view)
    {
        handler.activity.closeDialog(handler.activity.aliasDialog);
        // The returned popup is stored back so later calls such as closeDialog act on that same
        // instance.
        handler.activity.favoritePopup = handler.activity.openPopup(handler.activity.favoritePopup, 2, handler.activity.getResources().getString(R.string.favoriteaddname), handler.activity.getResources().getString(R.string.delete_favorite_address), null, null, handler.activity.favoriteList, handler.activity.favoriteClickListener, false, true);
    }
}
