/*
 * Passes a click straight to ShopDetailActivity.showShareDialog and keeps no state besides that
 * activity.
 */
package com.telmerex.ringvisit;

import android.view.View;

class ShopShareClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopShareClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showShareDialog();
    }
}
