/*
 * Click handler that showTitledContent puts on its retry button. It calls onAction without a null
 * check, because showTitledContent attaches it only for a non-null callback.
 */
package com.telmerex.ringvisit.base;

import android.view.View;

import com.telmerex.ringvisit.view.listener.ActionCallback;

class LoadRetryListener implements android.view.View.OnClickListener {
    final BaseActivity activity;
    private final ActionCallback listener;

    LoadRetryListener(BaseActivity activity, ActionCallback listener) {
        super();
        this.activity = activity;
        this.listener = listener;
    }

    @Override
    public void onClick(View view) {
        listener.onAction();
    }
}
