/*
 * Sequences the merchant list's loading on the UI thread: message 1 starts a shop-list request,
 * message 2 shows the loaded list, and messages 10 and 11 switch pull-to-load on or off. The
 * activity's loaded flag is set before the request and cleared after display, so a second message
 * 1 is ignored while a request is in flight.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class MerchantListHandler extends Handler {
    final MerchantListActivity activity;

    MerchantListHandler(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    public void handleMessage(Message message) {
        switch (message.what) {
        case 1:
            // Filter options are loaded, request the shop list
            if (!activity.loaded) {
                activity.loaded = true;
                activity.requestShopList();
            }
            break;
        case 2:
            // Shop list is loaded, show it
            try {
                // The layout and filter header are built only on the first display; later messages
                // 2 just refresh the adapter.
                if (!activity.skipTitleInit) {
                    activity.setContentWithTitle(R.layout.merchant_list_layout);
                    activity.skipTitleInit = true;
                    activity.initFilterHeader();
                }
                if (activity.merchantAdapter != null) {
                    // shopList now refers to the same JSONArray as originalShopList, not a copy.
                    activity.shopList = activity.originalShopList;
                    activity.merchantAdapter.setData(activity.shopList);
                    activity.merchantAdapter.notifyDataSetChanged();
                    activity.stopRefreshing();
                }
                // A nextPage other than 0 or 1 leaves pull-to-load as it was.
                if (1 == activity.nextPage)
                    activity.handler.sendEmptyMessage(10);
                else
                if (activity.nextPage == 0)
                    activity.handler.sendEmptyMessage(11);
                activity.updateFilterButton();
            } catch (Exception exception) {
                exception.printStackTrace();
            }
            activity.loaded = false;
            break;
        case 10:
            if (activity.merchantList != null)
                activity.merchantList.setPullLoadEnable(true);
            break;
        case 11:
            if (activity.merchantList != null)
                activity.merchantList.setPullLoadEnable(false);
            break;
        default:
            break;
        }
    }
}
