package com.telmerex.ringvisit;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Fills the More screen from the type response: typeid 1 sets aboutContent, 2 sets helpUrl, and 3
 * sets the phone text.
 */
class MoreActivityCallback extends com.a.a.a.g {

    final MoreActivityHandler callback;
    MoreActivityCallback(MoreActivityHandler moreactivityhandler) {
        super();
        callback = moreactivityhandler;
    }

    public void a(int i, String s) {
        super.a(i, s);
        Log.e(callback.activity.loadingTag, (new StringBuilder()).append("send success --->").append(i).append("&&").append(s).toString());
        try {
            if(i == 200) {
                JSONObject jsonobject = new JSONObject(s);
                if(jsonobject.has("data")) {
                    // data must be an array of objects. Otherwise the casts throw
                    // ClassCastException, which is caught below, and fields set so far are kept.
                    JSONArray jsonarray = (JSONArray)jsonobject.get("data");
                    for(int j = 0; j < jsonarray.length(); j++) {
                        JSONObject jsonobject1 = (JSONObject)jsonarray.get(j);
                        if(jsonobject1.has("typeid")) {
                            String s1 = jsonobject1.getString("typeid");
                            // Entries without typeid or comment, or with any other typeid, are
                            // skipped.
                            if("1".equals(s1)) {
                                if(jsonobject1.has("comment"))
                                    callback.activity.aboutContent = jsonobject1.getString("comment");
                            } else
                            if("2".equals(s1)) {
                                if(jsonobject1.has("comment"))
                                    callback.activity.helpUrl = jsonobject1.getString("comment");
                            } else
                            if("3".equals(s1) && jsonobject1.has("comment"))
                                callback.activity.phoneText.setText(jsonobject1.getString("comment"));
                        }
                    }
                    return;
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void a(String s) {
        super.a(s);
        Log.e(callback.activity.loadingTag, (new StringBuilder()).append("send failure ***>").append(s).toString());
        // Only the two transport error strings produce a toast; any other failure is just logged.
        if(!"can't resolve host".equals(s)) {
            if("socket time out".equals(s)) {
                Toast.makeText(callback.activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u8D85\u65F6\uff0c\u8BF7\u91CD\u8BD5", 0).show();
            }
        } else {
            Toast.makeText(callback.activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25\uff0c\u8BF7\u91CD\u8BD5", 0).show();
        }
    }
}
