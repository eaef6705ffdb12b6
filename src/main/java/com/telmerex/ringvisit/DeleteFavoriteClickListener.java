package com.telmerex.ringvisit;

import android.view.View;

/**
 * Closes the pending dialog, then reopens the favorites popup in mode 2 with the delete-favorite
 * text. The returned popup is stored back in favoritePopup.
 */
class DeleteFavoriteClickListener implements View.OnClickListener {
    final LocationMapHandler dialog;

    DeleteFavoriteClickListener(LocationMapHandler locationmaphandler) {
        dialog = locationmaphandler;
    }

    @Override
    public void onClick(View view)
    {
        dialog.activity.closeDialog(dialog.activity.pendingDialog2);
        dialog.activity.favoritePopup = dialog.activity.openPopup(dialog.activity.favoritePopup, 2, dialog.activity.getResources().getString(R.string.favoriteaddname), dialog.activity.getResources().getString(R.string.delete_favorite_address), null, null, dialog.activity.favoriteList, dialog.activity.favoriteClickListener, false, true);
    }
}
