package com.telmerex.ringvisit;

/**
 * Confirm button of the same dialog opened by the back key.
 */
class ShopDetailRefreshAndExitClickListener extends ShopDetailSaveAndExitClickListener {

    ShopDetailRefreshAndExitClickListener(AddShopDetailActivity addshopdetailactivity) {
        super(addshopdetailactivity);
    }
}
