/*
 * Handles the reply to the More screen's type request: each entry in the data array is routed by
 * its typeid, filling the about text, the help URL or the phone text on the activity. Failures are
 * logged and, for two fixed error strings, shown as a toast.
 */
package com.telmerex.ringvisit;

import android.util.Log;
import android.widget.Toast;

import org.json.JSONArray;
import org.json.JSONObject;

class MoreActivityCallback extends com.a.a.a.g {

    final MoreActivityHandler owner;
    MoreActivityCallback(MoreActivityHandler moreActivityHandler) {
        super();
        owner = moreActivityHandler;
    }

    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Log.e(owner.activity.loadingTag, (new StringBuilder()).append("send success --->").append(statusCode).append("&&").append(content).toString());
        try {
            if(statusCode == 200) {
                JSONObject reply = new JSONObject(content);
                if(reply.has("data")) {
                    // data is cast to JSONArray, so a reply whose data is an object throws and is
                    // only logged.
                    JSONArray entries = (JSONArray)reply.get("data");
                    for(int j = 0; j < entries.length(); j++) {
                        JSONObject entry = (JSONObject)entries.get(j);
                        if(entry.has("typeid")) {
                            String typeId = entry.getString("typeid");
                            // typeids 1, 2 and 3 match the "1,2,3" type list sent by
                            // MoreActivityHandler. Entries with another typeid or without comment
                            // are skipped, and a later entry with the same typeid overwrites an
                            // earlier one.
                            if("1".equals(typeId)) {
                                if(entry.has("comment"))
                                    owner.activity.aboutContent = entry.getString("comment");
                            } else
                            if("2".equals(typeId)) {
                                if(entry.has("comment"))
                                    owner.activity.helpUrl = entry.getString("comment");
                            } else
                            if("3".equals(typeId) && entry.has("comment"))
                                owner.activity.phoneText.setText(entry.getString("comment"));
                        }
                    }
                    return;
                }
            }
        } catch(Exception exception) {
            exception.printStackTrace();
        }
    }

    public void a(String content) {
        super.a(content);
        Log.e(owner.activity.loadingTag, (new StringBuilder()).append("send failure ***>").append(content).toString());
        // Any other failure content is only logged.
        if(!"can't resolve host".equals(content)) {
            if("socket time out".equals(content)) {
                Toast.makeText(owner.activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u8D85\u65F6\uff0c\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
            }
        } else {
            Toast.makeText(owner.activity, "\u8FDE\u63A5\u670D\u52A1\u5668\u5931\u8D25\uff0c\u8BF7\u91CD\u8BD5", Toast.LENGTH_SHORT).show();
        }
    }
}
