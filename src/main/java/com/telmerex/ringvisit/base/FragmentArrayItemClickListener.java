package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

class FragmentArrayItemClickListener implements AdapterView.OnItemClickListener {

    final BaseFragmentActivity activity;
    private final String[] values;
    private final String firstValue;
    private final String secondValue;

    FragmentArrayItemClickListener(BaseFragmentActivity activity, String[] values, String firstValue, String secondValue) {
        this.activity = activity;
        this.values = values;
        this.firstValue = firstValue;
        this.secondValue = secondValue;
    }

    public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
        // arg2 is the row position and indexes values, so values needs an entry for every row
        // except the cancel row. Here the dialog closes before the call is placed.
        if (arg3 != 999) {
            activity.closeDialog(activity.callDialog);
            activity.callPhone(this.values[arg2], this.firstValue, this.secondValue);
        } else {
            activity.closeDialog(activity.callDialog);
        }
    }
}
