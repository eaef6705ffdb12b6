/*
 * Sends a shop correction report when message 1 arrives. It copies the shop id, five wrong-info
 * flags and the free reason text from the correction activity into a request with command 312. It
 * converts the request to JSON, logs it and passes it to the network call with a
 * SendResultToastCallback bound to this handler.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

import com.a.a.a.a;
import com.telmerex.ringvisit.net.request.ShopErrorRequest;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONObject;

class CorrectionHandler extends Handler {

    final CorrectionActivity activity;

    CorrectionHandler(CorrectionActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 1:
            ShopErrorRequest shopErrorRequest = new ShopErrorRequest();
            shopErrorRequest.setCommand("312");
            shopErrorRequest.setShopId(activity.shopId);
            shopErrorRequest.setClosed(activity.closedFlag);
            shopErrorRequest.setTelWrong(activity.telWrongFlag);
            shopErrorRequest.setAddrWrong(activity.addrWrongFlag);
            shopErrorRequest.setContentWrong(activity.contentWrongFlag);
            shopErrorRequest.setNameWrong(activity.nameWrongFlag);
            // The free "other" text is sent in the note field.
            shopErrorRequest.setNote(activity.reasonText);
            JSONObject json = null;
            // If toJson throws, json stays null and nothing is sent. The failure is only printed.
            try {
                json = shopErrorRequest.toJson();
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (json != null) {
                Logger.debug(activity.logTag,
                        (new StringBuilder("to send")).append(json.toString())
                                .toString());
                a.a().a(activity, "http://service.example", json,
                        new SendResultToastCallback(this));
            }
            break;
        }
    }
}
