package com.telmerex.ringvisit;

import android.os.Message;

import com.telmerex.ringvisit.util.Logger;

class DataResponseHandler extends com.a.a.a.g {
    final MainActivity activity;

    DataResponseHandler(MainActivity mainactivity) {
        activity = mainactivity;
    }

    /**
     * With status 200 the body goes to uiHandler as message 6 for parsing. Any other status is
     * only logged.
     */
    @Override
    public void a(int i, String s) {
        super.a(i, s);
        Logger.debug(activity.logTag, (new StringBuilder("send success --->")).append(i).append("&&").append(s).toString());
        if(i == 200)
            try {
                Message message = new Message();
                message.what = 6;
                message.obj = s;
                activity.uiHandler.sendMessage(message);
                return;
            }
            catch(Exception exception) {
                exception.printStackTrace();
            }
    }

    /**
     * Failures are only logged. No message is posted, so the current items stay.
     */
    @Override
    public void a(Throwable throwable, String s) {
        super.a(throwable, s);
        Logger.info(activity.logTag, (new StringBuilder("send failure ***>")).append(throwable).append(":").append(s).toString());
    }
}
