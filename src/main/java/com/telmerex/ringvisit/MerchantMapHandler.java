/*
 * Drives the map screen's setup and redraws on the UI thread: message 0 builds the bars, starts
 * the map engine and draws the first markers, message 1 redraws from getShowData, and message 2
 * zooms to fit the shops.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

import com.telmerex.ringvisit.util.Logger;

class MerchantMapHandler extends Handler {
    final MerchantMapActivity activity;
    MerchantMapHandler(MerchantMapActivity merchantMapActivity) {
        super();
        activity = merchantMapActivity;
    }

    public void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
        case 0:
            activity.initTitleBar();
            if(activity.fromSource == 0) {
                activity.initBottomBar();
            } else {
                activity.initActivityBottom();
            }
            Logger.debug(activity.logTag, (new StringBuilder()).append("start initEngineManager-->").append(System.currentTimeMillis()).toString());
            // The map engine is set up before any overlay is drawn; fromSource 1 draws
            // currentShops at once, and other sources draw through message 1.
            activity.initMapEngine();
            if(activity.fromSource == 1) {
                activity.drawOverlays(activity.currentShops);
            } else {
                activity.handler.sendEmptyMessage(1);
            }
            return;
        case 1:
            activity.drawOverlays(activity.getShowData());
            return;
        case 2:
            activity.zoomToFitShops();
            break;
        }
    }
}
