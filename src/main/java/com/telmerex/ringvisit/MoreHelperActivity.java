/*
 * Shows a web page below a title bar. initData must read the url and title extras before it calls
 * initTitle and initWebView, since the title comes from "title_text" and the WebView loads "url".
 * The WebView is created in code with file access, JavaScript and zoom enabled, and its page
 * events go to a HelperWebViewClient.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;

/**
 * 使用帮助
 * 
 */
public class MoreHelperActivity extends BaseActivity implements
		View.OnClickListener {
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private ImageView titleLeftImage;
	private ImageView titleRightImage;
	private TextView titleRightText;
	private TextView titleCenterText;
	private Context context = null;
	WebView webView;
	private WebSettings webSettings;
	Boolean pageLoaded = false;
	private String pageUrl = "";// 地址
	private String pageTitle = "";// title

	private void initTitle() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleRightText = (TextView) findViewById(R.id.title_right_text);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		// pageTitle must already be read by readIntentExtras, or the title shows the empty
		// default.
		titleCenterText.setText(pageTitle);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);

	}

	/*
	 * 初始化web
	 */
	private void initWebView() {
		webView = new WebView(this);
		webSettings = webView.getSettings();
		webSettings.setAllowFileAccess(true);
		webSettings.setJavaScriptEnabled(true);
		webSettings.setBuiltInZoomControls(true);
		webSettings.setSupportZoom(true);
		webSettings.setDefaultZoom(WebSettings.ZoomDensity.CLOSE);
		// setInitialScale takes a percentage, so pages open at 120% scale.
		webView.setInitialScale(120);
		webView.loadUrl(pageUrl);
		webView.setWebViewClient(new HelperWebViewClient(this));
	}

	@Override
	public void initData() {
		showLoading(true, -1);
		context = this;
		readIntentExtras();
		initTitle();
		initWebView();
	}

	// 页面传递过来的参数
	public void readIntentExtras() {
		// Either extra is null when the caller leaves it out. Both MoreActivity and
		// MoreAboutActivity supply url and title_text.
		pageUrl = getIntent().getStringExtra("url");
		pageTitle = getIntent().getStringExtra("title_text");
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout:
			this.finish();
			break;
		}

	}

}
