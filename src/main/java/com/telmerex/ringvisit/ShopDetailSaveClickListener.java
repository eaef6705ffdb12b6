package com.telmerex.ringvisit;

import android.view.View;

/**
 * Cancel button of the "尚未提交，确定放弃吗？" dialog: it only closes the dialog.
 */
class ShopDetailSaveClickListener implements View.OnClickListener {

    final AddShopDetailActivity activity;

    ShopDetailSaveClickListener(AddShopDetailActivity addshopdetailactivity) {
        activity = addshopdetailactivity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog(activity.confirmDialog);
    }
}
