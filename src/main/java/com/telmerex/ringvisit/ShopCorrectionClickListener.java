/*
 * Opens CorrectionActivity for the shop shown in ShopDetailActivity, passing its id and name as
 * the "shopid" and "shopname" extras, with the push-left transition.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

class ShopCorrectionClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopCorrectionClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, CorrectionActivity.class);
        intent.putExtra("shopid", activity.shopId);
        intent.putExtra("shopname", activity.shopName);
        activity.startActivity(intent);
        // overridePendingTransition has to follow startActivity to apply to this launch.
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
    }
}
