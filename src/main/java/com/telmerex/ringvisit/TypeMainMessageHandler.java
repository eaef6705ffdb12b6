/*
 * Receives messages for TypeMainActivity and reads the "id" int and "isTitleData" boolean from
 * each message's data Bundle; getInt and getBoolean return 0 and false when a key is absent.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

class TypeMainMessageHandler extends Handler {

    final TypeMainActivity activity;

    TypeMainMessageHandler(TypeMainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void handleMessage(Message message) {
        Bundle bundle = message.getData();
        int id = bundle.getInt("id");
        boolean isTitleData = bundle.getBoolean("isTitleData");
        switch (message.what) {

            default:
                break;
        }
    }
}
