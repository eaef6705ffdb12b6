/*
 * Forwards the text body of a reply to MainActivity's uiHandler as message 6, where MainHandler
 * parses and caches it as the category list; the other override only logs.
 */
package com.telmerex.ringvisit;

import android.os.Message;

import com.telmerex.ringvisit.util.Logger;

class DataResponseHandler extends com.a.a.a.g {
    final MainActivity activity;

    DataResponseHandler(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Logger.debug(activity.logTag, (new StringBuilder("send success --->")).append(statusCode).append("&&").append(content).toString());
        // Only status 200 is forwarded; any other status is logged above and dropped.
        if(statusCode == 200)
            try {
                Message message = new Message();
                message.what = 6;
                // MainHandler case 6 casts obj back to String.
                message.obj = content;
                activity.uiHandler.sendMessage(message);
                return;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
    }

    @Override
    public void a(Throwable error, String content) {
        super.a(error, content);
        Logger.info(activity.logTag, (new StringBuilder("send failure ***>")).append(error).append(":").append(content).toString());
    }
}
