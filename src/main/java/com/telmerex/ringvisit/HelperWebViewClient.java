/*
 * Shows MoreHelperActivity's WebView once its first page has loaded, and keeps link navigation
 * inside that WebView.
 */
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
	public void onPageFinished(WebView view, String url) {
		super.onPageFinished(view, url);
		// pageLoaded makes this block run only once. Adding webView a second time would fail
		// because it already has a parent.
		if (!owner.pageLoaded) {
			owner.addContentView(owner.webView, new RelativeLayout.LayoutParams(
					RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.MATCH_PARENT));
			owner.stopLoadAnim();
			owner.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			owner.pageLoaded = true;
		}
	}

	@Override
	public boolean shouldOverrideUrlLoading(WebView view, String url) {
		// Loading the URL here and returning true keeps the page inside this WebView.
		view.loadUrl(url);
		return true;
	}
}
