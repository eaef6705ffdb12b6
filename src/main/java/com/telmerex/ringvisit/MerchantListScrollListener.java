package com.telmerex.ringvisit;

import android.widget.AbsListView;

import com.telmerex.ringvisit.util.Logger;

class MerchantListScrollListener implements AbsListView.OnScrollListener {
    final MerchantListActivity activity;
    MerchantListScrollListener(MerchantListActivity merchantlistactivity) {
        super();
        activity = merchantlistactivity;
    }

    /**
     * Stores the first visible position in totalPages, which the map screen receives as
     * firstindex. This logs on every scroll callback.
     */
    public void onScroll(AbsListView abslistview, int i, int j, int k) {
        activity.totalPages = i;
        Logger.error(activity.logTag, (new StringBuilder()).append("firstVisibleItem:").append(i).toString());
    }

    public void onScrollStateChanged(AbsListView abslistview, int i) {
    }
}
