/*
 * Handles a row click in the activity's call dialog for one stored number. Any row except the
 * cancel row (id 999) calls callPhone with that number and contact, whatever its position. The
 * dialog is closed on every click.
 */
package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

/**
 * activity 事件监听
 */
class ActivityItemClickListener implements AdapterView.OnItemClickListener {

    final BaseActivity activity;
    private final String number;
    private final String contactId;
    private final String contactName;

    ActivityItemClickListener(BaseActivity activity, String number, String contactId, String contactName) {
        this.activity = activity;
        this.number = number;
        this.contactId = contactId;
        this.contactName = contactName;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (id != 999) {
            activity.callPhone(number, contactId, contactName);
            activity.closeDialog(activity.callDialog);
        }
        activity.closeDialog(activity.callDialog);
    }
}
