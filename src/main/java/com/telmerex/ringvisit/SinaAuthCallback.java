/*
 * Receives the outcome of the Sina authorization for AuthMainActivity. Cancelling closes the
 * activity. Success stores the token, expiry and uid, then hands them to onSinaAuthSuccess. Both
 * error kinds post MSG_SHARE_FAILED to the activity's handler.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.sina.net.SinaApiException;
import com.telmerex.ringvisit.sina.net.SinaAuthError;
import com.telmerex.ringvisit.sina.net.SinaAuthListener;

/**
 * 功能描述:新浪微博操作成功回调<br/>
 */
class SinaAuthCallback implements SinaAuthListener {
    
    final AuthMainActivity activity;
    SinaAuthCallback(AuthMainActivity activity){
        this.activity = activity;
    }

    @Override
    public void onCancel() {
        activity.finish();
    }

    @Override
    public void onComplete(Bundle values) {
        // 从 Bundle 中解析 Token
        String accessToken     = values.getString("access_token");
        // Bundle.getString returns null for a missing key, so any absent value reaches the setters
        // and onSinaAuthSuccess as null. The values are persisted before the dispatch call.
        String expiresIn       = values.getString("expires_in");
        String uid             = values.getString("uid");
        //保存信息
        RingVisitSharedPreferences.setSinaAccessToken(activity,accessToken);
        RingVisitSharedPreferences.setSinaExpiresIn(activity,expiresIn);
        RingVisitSharedPreferences.setSinaUUID(activity,uid);
        //进行分发
        activity.onSinaAuthSuccess(accessToken, expiresIn, uid);
    }

    @Override
    public void onError(SinaAuthError error) {
        // Errors go through the handler rather than finishing here, so the reaction to
        // MSG_SHARE_FAILED is decided in AuthMainActivity.
        activity.handler.sendEmptyMessage(AuthMainActivity.MSG_SHARE_FAILED);
    }

    @Override
    public void onError(SinaApiException error) {
        activity.handler.sendEmptyMessage(AuthMainActivity.MSG_SHARE_FAILED);
    }
}
