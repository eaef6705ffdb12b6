/*
 * Calls finish on the ShopDetailActivity it was built with when its view is clicked.
 */
package com.telmerex.ringvisit;

import android.view.View;

class ShopDetailBackClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopDetailBackClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.finish();
    }
}
