/*
 * Handler for MainSearchActivity whose handleMessage only defers to the base Handler for every
 * message code.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class SearchHandler extends Handler {
    final MainSearchActivity activity;

    SearchHandler(MainSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
    }
}
