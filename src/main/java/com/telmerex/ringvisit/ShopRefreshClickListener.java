package com.telmerex.ringvisit;

import android.view.View;

class ShopRefreshClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopRefreshClickListener(ShopDetailActivity a) {
        activity = a;
    }

    @Override
    public void onClick(View view) {
        // This click opens the share dialog; no data is reloaded.
        activity.showShareDialog();
    }
}
