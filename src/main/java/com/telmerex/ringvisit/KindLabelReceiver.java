/*
 * Carries the kinds and labels picked in ChoiceLabelActivity back into AddShopDetailActivity.
 */
package com.telmerex.ringvisit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

/**
 * Receives the "addKindLabel" broadcast of ChoiceLabelActivity. The chosen kinds and labels (JSON
 * array text) are kept for the next ChoiceKindActivity and for saveShopInfo, and sent on as
 * message 5, which shows them.
 */
class KindLabelReceiver extends BroadcastReceiver {

    final AddShopDetailActivity activity;

    KindLabelReceiver(AddShopDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // The values are stored on the activity before message 5 is sent, so they are already set
        // when the handler runs. A missing extra stores null.
        activity.classesJson = intent.getStringExtra("kind");
        activity.labelsJson = intent.getStringExtra("label");
        // The message bundle repeats both strings under the same keys they arrived with.
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString("kind", activity.classesJson);
        bundle.putString("label", activity.labelsJson);
        message.setData(bundle);
        message.what = 5;
        activity.handler.sendMessage(message);
    }
}
