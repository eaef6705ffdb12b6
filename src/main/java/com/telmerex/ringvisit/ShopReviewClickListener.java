/*
 * Opens ShopReviewActivity for the current shop with the push-left transition, then records the
 * EnterComentEditFromDetail analytics event.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

import com.umeng.analytics.MobclickAgent;

class ShopReviewClickListener implements View.OnClickListener {
    final ShopDetailActivity activity;

    ShopReviewClickListener(ShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Intent intent = new Intent(activity, ShopReviewActivity.class);
        // The same shopid and shopname extras that CorrectionActivity receives.
        intent.putExtra("shopid", activity.shopId);
        intent.putExtra("shopname", activity.shopName);
        activity.startActivity(intent);
        activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        MobclickAgent.onEvent(activity.context, "EnterComentEditFromDetail");
    }
}
