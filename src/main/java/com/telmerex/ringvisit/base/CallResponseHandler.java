/*
 * Handles the call report that BaseActivity.callPhone sends through httpClient. The two-argument
 * override logs the content under the activity's logTag. The one-argument override logs non-null
 * content, or shows a toast asking the user to retry when it is null.
 */
package com.telmerex.ringvisit.base;

import android.widget.Toast;

import com.a.a.a.g;
import com.telmerex.ringvisit.util.Logger;

class CallResponseHandler extends g {
    final BaseActivity activity;

    @Override
    public void a(int statusCode, String content) {
        Logger.info(activity.logTag,(new StringBuilder(" onSuccess content:-->")).append(content).toString());
    }

    @Override
    public void a(String response) {
        if (response != null) {
            Logger.info(activity.logTag, (new StringBuilder("onFailure content:-->")).append(response).toString());
        } else {
			Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }

    CallResponseHandler(BaseActivity activity) {
        super();
        this.activity = activity;
    }
}
