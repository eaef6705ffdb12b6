/*
 * WebViewClient for the Sina web page inside AuthMainActivity. It sends sms: links to the
 * messaging app and passes the SinaAuthConfig redirect URL to handleAuthResult. It attaches the
 * WebView to the screen once the first page finishes, and turns load errors into SinaAuthError
 * calls on the activity's sinaAuthListener.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.telmerex.ringvisit.sina.net.SinaAuthConfig;
import com.telmerex.ringvisit.sina.net.SinaAuthError;

/**
 * 功能描述:处理新浪认证，发消息分享<br/>
 */
class SinaWebViewClient extends WebViewClient {
    
    final AuthMainActivity activity;
    SinaWebViewClient(AuthMainActivity activity){
        this.activity = activity;
    }
    
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        // The text after "sms:" becomes the address extra. Returning true keeps the WebView from
        // loading the sms: URL itself.
        if(url.startsWith("sms:")){
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.putExtra("address", url.replace("sms:", ""));
            sendIntent.setType("vnd.android-dir/mms-sms");
            activity.startActivity(sendIntent);
            return true;
        } else
            return super.shouldOverrideUrlLoading(view, url);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {
        // The redirect URL is handed over as soon as loading starts and the load is stopped, so
        // the redirect target is never rendered.
        if (url.startsWith(SinaAuthConfig.REDIRECT_URL)) {
            activity.handleAuthResult(view, url);
            view.stopLoading();
        }else{
            super.onPageStarted(view, url, favicon);
        }
    }
    
    @Override
    public void onPageFinished(WebView view, String url) {
        super.onPageFinished(view, url);
        // sharePending records that the WebView is already in the layout. Adding a view that
        // already has a parent fails, so later pages only stop the loading animation.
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
    public void onReceivedError(WebView view, int errorCode,
            String description, String failingUrl) {
        super.onReceivedError(view, errorCode, description, failingUrl);
        activity.sinaAuthListener.onError(new SinaAuthError(description, errorCode, failingUrl));
    }

    @Override
    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error){
        // Any certificate error aborts the load.
        handler.cancel() ;
    }
}
