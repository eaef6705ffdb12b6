/*
 * Closes the update dialog when its cancel button is clicked and clears updateDialog. When
 * forceUpdate is set it also finishes every activity in ActivityStack and then this one, so
 * declining a forced update exits the app.
 */
package com.telmerex.ringvisit.base;

import android.view.View;

import com.telmerex.ringvisit.manager.ActivityStack;

/**
 * activity页面升级取消监听
 */
class ActivityCancelClickListener implements View.OnClickListener {

    final BaseActivity activity;

    ActivityCancelClickListener(BaseActivity activity) {
        this.activity = activity;
    }

    public void onClick(View v) {
        if (activity.forceUpdate) {
            activity.closeDialog(activity.updateDialog);
            activity.updateDialog = null;
            ActivityStack.getInstance().finishAllActivities();
            activity.finish();
        } else {
            activity.closeDialog(activity.updateDialog);
            activity.updateDialog = null;
        }

    }
}
