package com.telmerex.ringvisit;

import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

class HelperWebViewClient extends WebViewClient {
	final MoreHelperActivity owner;

	HelperWebViewClient(MoreHelperActivity activity) {
		owner = activity;
	}

	@Override
	public void onPageFinished(WebView webview, String s) {
		super.onPageFinished(webview, s);
		// pageLoaded ensures the WebView is attached only once. Later page finishes, such as after
		// following a link, skip this block.
		if (!owner.pageLoaded) {
			// -2 is WRAP_CONTENT for the width and -1 is MATCH_PARENT for the height.
			RelativeLayout.LayoutParams layoutparams = new RelativeLayout.LayoutParams(
					-2, -1);
			owner.addContentView(owner.webView, layoutparams);
			owner.stopLoadAnim();
			owner.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			owner.pageLoaded = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView webview, String s) {
		// Links load in this same WebView. Returning true marks the URL as handled here.
		webview.loadUrl(s);
		return true;
	}
}
