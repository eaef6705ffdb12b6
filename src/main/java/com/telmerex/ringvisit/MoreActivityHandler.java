/*
 * Builds and sends the More screen's two requests on the UI thread. Message 1 asks for the entries
 * typed 1, 2 and 3 and routes the reply to MoreActivityCallback; message 2 sends a default request
 * whose reply goes to UpdateCheckCallback. MoreActivityCallback reaches the activity through this
 * handler's activity field.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.a.a;
import com.telmerex.ringvisit.net.request.DefaultRequest;
import com.telmerex.ringvisit.net.request.TypeRequest;

import org.json.JSONObject;

class MoreActivityHandler extends Handler {

    final MoreActivity activity;
    public void handleMessage(Message message) {
        super.handleMessage(message);
        JSONObject request = null;
        switch (message.what) {
        case 1:
            TypeRequest typeRequest = new TypeRequest();
            typeRequest.setCommand("113");
            typeRequest.setType("1,2,3");
            try {
                request = typeRequest.buildRequest();
            } catch(Exception exception) {
                exception.printStackTrace();
            }
            // If buildRequest threw, request stays null and nothing is sent; the same holds for
            // message 2.
            if(request != null) {
                Log.d(activity.loadingTag, "to send" + request.toString());
                a.a().a(activity.context, "http://c.api.example", request, new MoreActivityCallback(this));
                return;
            }
            break;
        case 2:
            DefaultRequest defaultRequest = new DefaultRequest();
            defaultRequest.setCommand("101");
            try {
                request = defaultRequest.buildRequest();
            } catch(Exception e) {
                e.printStackTrace();
            }
            if(request != null) {
                Log.d(activity.loadingTag, "to send" + request.toString());
                a.a().a(activity, "http://c.api.example", request, new UpdateCheckCallback(this));
                return;
            }
            break;
        }
    }

    MoreActivityHandler(MoreActivity moreActivity) {
        super();
        activity = moreActivity;
    }
}
