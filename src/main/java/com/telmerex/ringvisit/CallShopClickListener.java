/*
 * Passes the activity's dialog, phone number string, shop id and current title text to
 * ShopDetailActivity.showNumberChooser, then records the "callFromShopDetail" event through
 * MobclickAgent.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.umeng.analytics.MobclickAgent;

class CallShopClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    CallShopClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        activity.showNumberChooser(activity.dialog, activity.phoneNumbers, activity.shopId, activity.titleCenterText.getText().toString());
        MobclickAgent.onEvent(activity.context, "callFromShopDetail");
    }
}
