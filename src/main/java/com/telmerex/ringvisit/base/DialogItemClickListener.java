package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BaseActivity activity;
    private final String numbers[];
    private final String contactId;
    private final String contactName;

    DialogItemClickListener(BaseActivity activity, String numbers[], String contactId, String contactName) {
        super();
        this.activity = activity;
        this.numbers = numbers;
        this.contactId = contactId;
        this.contactName = contactName;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // position indexes numbers, which must follow the dialog's row order. Row id 999 only
        // closes callDialog; the other rows dial, passing contactId and contactName to callPhone.
        if (id != 999L) {
            activity.closeDialog(activity.callDialog);
            activity.callPhone(numbers[position], contactId, contactName);
        } else {
            activity.closeDialog(activity.callDialog);
        }
    }
}
