package com.telmerex.ringvisit;

/**
 * Cancel button of the same dialog opened by the back key.
 */
class ShopDetailRefreshClickListener extends ShopDetailSaveClickListener {

    ShopDetailRefreshClickListener(AddShopDetailActivity addshopdetailactivity) {
        super(addshopdetailactivity);
    }
}
