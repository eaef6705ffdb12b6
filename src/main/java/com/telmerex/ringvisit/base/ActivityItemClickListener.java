package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * activity 事件监听
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;
    private final String firstValue;
    private final String secondValue;
    private final String thirdValue;

    ActivityItemClickListener(BaseActivity activity, String firstValue, String secondValue, String thirdValue) {
        this.activity = activity;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
        this.thirdValue = thirdValue;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // The id 999 marks the cancel row that DialogListAdapter appends, so that row only closes
        // callDialog. Any other row places the call first.
        if (arg3 != 999) {
            activity.callPhone(firstValue, secondValue, thirdValue);
            activity.closeDialog(activity.callDialog);
        }
        activity.closeDialog(activity.callDialog);
    }
}
