/*
 * Relays location broadcasts to MainActivity's uiHandler. "Locate_failed" becomes message 1, and
 * "Locate_over" becomes message 0 carrying Lon, Lat and Address, which MainHandler saves; any
 * other action is ignored. In both cases a running location client is stopped first.
 */
package com.telmerex.ringvisit;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Message;

class MainLocationReceiver extends BroadcastReceiver {
    final MainActivity activity;

    MainLocationReceiver(MainActivity mainActivity) {
        activity = mainActivity;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if("Locate_failed".equals(action)) {
            if(activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            // Removing message 2 cancels the 15-second timeout queued by MainHandler case 5, so a
            // finished lookup is not reported as failed afterwards.
            activity.uiHandler.removeMessages(2);
            activity.uiHandler.sendEmptyMessage(1);
        } else if("Locate_over".equals(action)) {
            if(activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            activity.uiHandler.removeMessages(2);
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putDouble("Lon", intent.getDoubleExtra("Lon", 0.0D));
            bundle.putDouble("Lat", intent.getDoubleExtra("Lat", 0.0D));
            bundle.putString("Address", intent.getStringExtra("Address"));
            message.setData(bundle);
            message.what = 0;
            activity.uiHandler.sendMessage(message);
        }
    }
}
