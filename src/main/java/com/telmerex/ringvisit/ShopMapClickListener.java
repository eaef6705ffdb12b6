/*
 * When ShopDetailActivity.isClickAllowed returns true, opens MerchantMapActivity with the shop
 * JSON built by ShopDetailResponseHandler, the shop name as "title" and "from" set to 1.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

class ShopMapClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopMapClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.isClickAllowed()) {
            Intent intent = new Intent();
            // With SINGLE_TOP, a MerchantMapActivity already at the top receives onNewIntent
            // instead of a second instance being created.
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
            intent.setClass(activity, MerchantMapActivity.class);
            intent.putExtra("shop", activity.shopJson);
            intent.putExtra("from", 1);
            intent.putExtra("title", activity.shopName);
            activity.startActivity(intent);
        }
    }
}
