/*
 * Keeps a reference to its FilterOrderFragment, but onClick does nothing.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

/**
 * 排序界面点击事件
 */
class OrderFilterClickListener implements android.view.View.OnClickListener {
    final FilterOrderFragment owner;

    OrderFilterClickListener(FilterOrderFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
    }
}
