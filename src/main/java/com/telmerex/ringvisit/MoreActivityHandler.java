package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.a.a;
import com.telmerex.ringvisit.net.request.DefaultRequest;
import com.telmerex.ringvisit.net.request.TypeRequest;

import org.json.JSONObject;

/**
 * Sends requests for the More screen: 1 asks for types 1 to 3, and 2 sends a default request
 * handled by UpdateCheckCallback.
 */
class MoreActivityHandler extends Handler {

    final MoreActivity activity;
    public void handleMessage(Message message) {
        super.handleMessage(message);
        JSONObject jsonobject = null;
        switch (message.what) {
        case 1: // '\001'
            TypeRequest typerequest = new TypeRequest();
            typerequest.setCommand("113");
            // This list must match the typeid values 1, 2 and 3 that MoreActivityCallback reads.
            typerequest.setType("1,2,3");
            try {
                jsonobject = typerequest.buildRequest();
            } catch(Exception exception) {
                exception.printStackTrace();
            }
            // A failed build sends nothing and reports nothing.
            if(jsonobject != null) {
                Log.d(activity.loadingTag, "to send" + jsonobject.toString());
                a.a().a(activity.context, "http://c.api.example", jsonobject, new MoreActivityCallback(this));
                return;
            }
            break;
        case 2: // '\002'
            DefaultRequest defaultrequest = new DefaultRequest();
            defaultrequest.setCommand("101");
            try {
                jsonobject = defaultrequest.buildRequest();
            } catch(Exception exception2) {
                exception2.printStackTrace();
            }
            if(jsonobject != null) {
                Log.d(activity.loadingTag, "to send" + jsonobject.toString());
                a.a().a(activity, "http://c.api.example", jsonobject, new UpdateCheckCallback(this));
                return;
            }
            break;
        }
    }

    MoreActivityHandler(MoreActivity moreactivity) {
        super();
        activity = moreactivity;
    }
}
