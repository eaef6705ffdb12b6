/*
 * Click listener that finishes the merchant list activity passed at construction, closing that
 * screen.
 */
package com.telmerex.ringvisit;

import android.view.View;

class MerchantListBackClickListener implements android.view.View.OnClickListener {
    final MerchantListActivity activity;
    MerchantListBackClickListener(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void onClick(View view) {
        activity.finish();
    }
}
