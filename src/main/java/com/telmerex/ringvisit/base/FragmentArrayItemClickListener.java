package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

class FragmentArrayItemClickListener implements AdapterView.OnItemClickListener {

    final BaseFragmentActivity activity;
    private final String[] numbers;
    private final String contactId;
    private final String contactName;

    FragmentArrayItemClickListener(BaseFragmentActivity activity, String[] numbers, String contactId, String contactName) {
        this.activity = activity;
        this.numbers = numbers;
        this.contactId = contactId;
        this.contactName = contactName;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // position indexes numbers, so numbers needs an entry for every row
        // except the cancel row. Here the dialog closes before the call is placed.
        if (id != 999) {
            activity.closeDialog(activity.callDialog);
            activity.callPhone(this.numbers[position], this.contactId, this.contactName);
        } else {
            activity.closeDialog(activity.callDialog);
        }
    }
}
