/*
 * Closes LocationMapActivity's change-favourite dialog on any tap of the view it is attached to.
 */
package com.telmerex.ringvisit;

import android.view.View;

class PanelClickListener implements View.OnClickListener {
    final LocationMapActivity activity;

    PanelClickListener(LocationMapActivity locationMapActivity) {
        activity = locationMapActivity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog(activity.changeFavoriteDialog);
    }
}
