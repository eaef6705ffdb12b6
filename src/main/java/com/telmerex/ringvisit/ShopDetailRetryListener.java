/*
 * Retries the shop detail load by calling initData on the handler's activity, with hasCustomTitle
 * set to true only during that call.
 */
package com.telmerex.ringvisit;

import com.telmerex.ringvisit.view.listener.ActionCallback;

class ShopDetailRetryListener implements ActionCallback {
    final ShopDetailResponseHandler owner;

    ShopDetailRetryListener(ShopDetailResponseHandler handler) {
        owner = handler;
    }

    @Override
    public void onAction() {
        owner.activity.hasCustomTitle = true;
        owner.activity.initData();
        owner.activity.hasCustomTitle = false;
    }
}
