/*
 * Retry handler that BaseFragmentActivity.showLoadError puts on the data-error image. A click runs
 * the page's ActionCallback.onAction, and does nothing when no callback was given.
 */
package com.telmerex.ringvisit.base;

import android.view.View;

import com.telmerex.ringvisit.view.listener.ActionCallback;

class FragmentRetryListener implements android.view.View.OnClickListener {
    final BaseFragmentActivity activity;
    private final ActionCallback listener;

    FragmentRetryListener(BaseFragmentActivity activity, ActionCallback listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        if (listener != null) {
            listener.onAction();
        }
    }
}
