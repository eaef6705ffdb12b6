/*
 * Receives locate broadcasts for the change-address screen and turns them into handler messages.
 * Both "Locate_failed" and "Locate_over" stop a running location client and remove the pending
 * timeout (code 2) first, so the timeout cannot fire after a result. Failure then posts code 1,
 * and success posts code 0 with Lon, Lat and Address copied from the extras. Other actions are
 * ignored.
 */
package com.telmerex.ringvisit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class LocateResultReceiver extends BroadcastReceiver {

    final ChangeAddressActivity activity;

    LocateResultReceiver(ChangeAddressActivity activity) {
        super();
    	this.activity = activity;
    }

    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if ("Locate_failed".equals(action)) {
            if (activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            activity.handler.removeMessages(2);
            activity.handler.sendEmptyMessage(1);
        } else if ("Locate_over".equals(action)) {
            if (activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            activity.handler.removeMessages(2);
            Message message = new Message();
            Bundle data = new Bundle();
            // A missing Lon or Lat extra reads as 0, and a missing Address reads as null.
            data.putDouble("Lon", intent.getDoubleExtra("Lon", 0));
            data.putDouble("Lat", intent.getDoubleExtra("Lat", 0));
            data.putString("Address", intent.getStringExtra("Address"));
            message.setData(data);
            message.what = 0;
            activity.handler.sendMessage(message);
        }
    }
}
