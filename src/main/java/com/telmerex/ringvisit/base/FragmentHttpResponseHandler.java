/*
 * Logs request results for a BaseFragmentActivity under its logTag. a(int, String) logs the
 * content. a(String) logs a non-null response, and for a null one shows a toast asking the user to
 * retry the server connection.
 */
package com.telmerex.ringvisit.base;

import android.util.Log;
import android.widget.Toast;

/**
 * 为活动页面网络请求返回结果的日志处理
 */
class FragmentHttpResponseHandler extends com.a.a.a.g {

    final BaseFragmentActivity activity;

    FragmentHttpResponseHandler(BaseFragmentActivity activity) {
        this.activity = activity;
    }

    @Override
    public void a(int statusCode, String content) {
        Log.d(activity.logTag, " onSuccess content:-->" + content);
    }

    @Override
    public void a(String response) {
        if (response != null) {
            Log.d(activity.logTag, "onFailure content:-->" + response);
        } else {
            Toast.makeText(activity, "连接服务器失败，请重试", Toast.LENGTH_SHORT).show();
        }
    }
}
