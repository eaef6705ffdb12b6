/*
 * Relays location broadcasts to LocationMapActivity. On "Locate_failed" or "Locate_over" it stops
 * a running location client, cancels pending message 6, and posts message 5 or message 4 to the
 * handler; other actions are ignored. It follows MainLocationReceiver but uses different message
 * codes.
 */
package com.telmerex.ringvisit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class LocationResultReceiver extends BroadcastReceiver {
    final LocationMapActivity activity;

    LocationResultReceiver(LocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("Locate_failed".equals(action)) {
            if(activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            // Removing message 6 first means a queued message 6 cannot arrive after the result is
            // posted.
            activity.handler.removeMessages(6);
            activity.handler.sendEmptyMessage(5);
        } else if("Locate_over".equals(action)) {
            if(activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            activity.handler.removeMessages(6);
            Message message = new Message();
            Bundle bundle = new Bundle();
            // Missing coordinates arrive as 0.0 and a missing address as null.
            bundle.putDouble("Lon", intent.getDoubleExtra("Lon", 0.0D));
            bundle.putDouble("Lat", intent.getDoubleExtra("Lat", 0.0D));
            bundle.putString("Address", intent.getStringExtra("Address"));
            message.setData(bundle);
            message.what = 4;
            activity.handler.sendMessage(message);
        }
    }
}
