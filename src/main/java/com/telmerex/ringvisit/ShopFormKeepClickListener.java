/*
 * Leaves AddShopDetailActivity open with the form as typed; only its confirmDialog is closed
 * through closeDialog.
 */
package com.telmerex.ringvisit;

import android.view.View;

/**
 * Cancel button of the "尚未提交，确定放弃吗？" dialog: it only closes the dialog.
 */
class ShopFormKeepClickListener implements View.OnClickListener {

    final AddShopDetailActivity activity;

    ShopFormKeepClickListener(AddShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.closeDialog(activity.confirmDialog);
    }
}
