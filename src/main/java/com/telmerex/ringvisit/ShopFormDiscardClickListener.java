/*
 * Closes AddShopDetailActivity's confirmDialog through closeDialog first, then finishes the
 * activity, so the unsubmitted form is dropped.
 */
package com.telmerex.ringvisit;

import android.view.View;

/**
 * Confirm button of the "尚未提交，确定放弃吗？" dialog: it closes the dialog and leaves the screen
 * without submitting.
 */
class ShopFormDiscardClickListener implements View.OnClickListener {

    final AddShopDetailActivity activity;

    ShopFormDiscardClickListener(AddShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog(activity.confirmDialog);
        activity.finish();
    }
}
