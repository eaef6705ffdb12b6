/*
 * Holds the add-shop activity for message handling; the switch has no cases, so each message only
 * reaches the base Handler.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class AddShopHandler extends Handler {

    final AddShopActivity shopActivity;

    AddShopHandler(AddShopActivity activity) {
        super();
        shopActivity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        }
    }
}
