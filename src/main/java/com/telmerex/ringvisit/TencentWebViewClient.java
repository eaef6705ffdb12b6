/*
 * WebViewClient for the Tencent Weibo web page in AuthMainActivity. The first finished page
 * attaches the WebView to the layout, and later pages only stop the loading animation. When a
 * loading URL contains access_token=, the text from that key onward is parsed into
 * tencentWeiboApi. A successful result is stored in two preference stores and used for
 * shareToTencentWeibo, and then the WebView and the activity are torn down.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.tencent.oauth.AccessTokenParser;
import com.telmerex.ringvisit.tencent.sdk.api.util.AuthPreferences;
import com.telmerex.ringvisit.util.Logger;

/**
 * 功能描述:处理腾讯微博认证和消息分享<br/>
 */
class TencentWebViewClient extends WebViewClient {
    
    final AuthMainActivity activity;
    TencentWebViewClient(AuthMainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // As in the Sina client, sharePending keeps the WebView from being added to the layout
        // more than once.
        if(!activity.sharePending){
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT,RelativeLayout.LayoutParams.FILL_PARENT);
            activity.addContentView(activity.webView, params);
            activity.stopLoadAnim();
            activity.sharePending = true;
        }else{
            activity.stopLoadAnim();
        }
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        Logger.info("devuser", "WebView onPageStarted...");
        Logger.info("devuser", "URL = " + url);

        // 如果整个URL包括access_token参数，则首先解析出来access_token
        // 最后要关闭WebView销毁它
        if (url.indexOf("access_token=") != -1) {
            // 首先解析出access_token
            AccessTokenParser
                    .parse(url.substring(url.indexOf("access_token=")), activity.tencentWeiboApi);
            Intent intent = new Intent();
            intent.putExtra("oauth", activity.tencentWeiboApi);

            // Only status 0 saves the tokens and starts the share. Any other status skips straight
            // to destroying the WebView and finishing.
            if (activity.tencentWeiboApi.getStatus() == 0) {
                // 将OAuth对象保存至首选项
                AuthPreferences.save(activity, "ACCESS_TOKEN",
                        activity.tencentWeiboApi.getAccessToken());
                AuthPreferences.save(activity, "EXPIRES_IN",
                        activity.tencentWeiboApi.getExpiresIn());
                AuthPreferences.save(activity, "OPEN_ID",
                        activity.tencentWeiboApi.getOpenId());
                AuthPreferences.save(activity, "REFRESH_TOKEN",
                        activity.tencentWeiboApi.getRefreshToken());
                AuthPreferences.save(activity, "CLIENT_ID",
                        "YOUR_TENCENT_CLIENT_ID");
                // The authorization time is stored in whole seconds, for example 5999 ms becomes
                // "5".
                AuthPreferences.save(activity, "AUTHORIZETIME",
                        String.valueOf((System.currentTimeMillis() / 1000l)));
                // The same token, expiry and open id are also written to
                // RingVisitSharedPreferences before shareToTencentWeibo is called.
                RingVisitSharedPreferences.setTencentAccessToken(activity,activity.tencentWeiboApi.getAccessToken());
                RingVisitSharedPreferences.setTencentExpiresIn(activity,activity.tencentWeiboApi.getExpiresIn());
                RingVisitSharedPreferences.setTencentOpenID(activity,activity.tencentWeiboApi.getOpenId());
                activity.shareToTencentWeibo(activity.tencentWeiboApi.getAccessToken(), activity.tencentWeiboApi.getOpenId());
            }

            // 加载完成后销毁WebView，最后一定要销毁。
            view.destroyDrawingCache();
            // Destroying the WebView and finishing happen whatever the status, so any URL carrying
            // access_token ends this screen.
            view.destroy();
            // 最后关闭当前页面
            activity.finish();
        }
        super.onPageStarted(view, url, favicon);
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        // Any SSL error cancels the load.
        handler.cancel();
    }

}
