package com.telmerex.ringvisit;

import android.widget.AbsListView;

import com.telmerex.ringvisit.util.Logger;

class MerchantListScrollListener implements AbsListView.OnScrollListener {
    final MerchantListActivity activity;
    MerchantListScrollListener(MerchantListActivity merchantListActivity) {
        super();
        activity = merchantListActivity;
    }

    /**
     * Stores the first visible position in firstVisiblePosition, which the map screen receives as
     * firstindex. This logs on every scroll callback.
     */
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        activity.firstVisiblePosition = firstVisibleItem;
        Logger.error(activity.logTag, (new StringBuilder()).append("firstVisibleItem:").append(firstVisibleItem).toString());
    }

    public void onScrollStateChanged(AbsListView view, int scrollState) {
    }
}
