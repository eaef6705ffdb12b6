/*
 * Shares a shop or recommends the app through Sina weibo, Tencent weibo, SMS or WeChat, with the
 * channel chosen by one numeric type. initData reads the type and shop details from the intent and
 * posts a cmd 113 request. dispatchShareType later takes the matching text, fills in the shop and
 * starts the channel. The two weibo channels first load an OAuth page in a WebView: Sina posts
 * from a worker thread and reports through handler, and Tencent posts through the task queue and
 * reports in onResult. SMS and WeChat hand the text to another app and close the screen at once.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a;
import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.net.request.TypeRequest;
import com.telmerex.ringvisit.sina.net.SinaApiException;
import com.telmerex.ringvisit.sina.net.SinaAuthConfig;
import com.telmerex.ringvisit.sina.net.SinaAuthError;
import com.telmerex.ringvisit.sina.net.SinaAuthListener;
import com.telmerex.ringvisit.tencent.api.callback.ApiRequest;
import com.telmerex.ringvisit.tencent.api.callback.Callback;
import com.telmerex.ringvisit.tencent.api.callback.RequestParams;
import com.telmerex.ringvisit.tencent.api.callback.TaskQueue;
import com.telmerex.ringvisit.tencent.api.model.Result;
import com.telmerex.ringvisit.tencent.common.TencentConfig;
import com.telmerex.ringvisit.tencent.net.ParamList;
import com.telmerex.ringvisit.tencent.net.UrlUtil;
import com.telmerex.ringvisit.tencent.oauth.TencentOAuth;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXMediaMessage;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import org.apache.http.message.BasicNameValuePair;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;

/**
 * 一键分享：先取得各分享渠道的文字，再按类型分享到新浪微博、腾讯微博、微信或通讯录好友（短信）。
 * 分享商家时 sharetype 为 111/112/113/114/104，推荐本应用时 recommend_type 为 101/102/103；
 * 类型号就是所用文字的 typeid。
 */
public class AuthMainActivity extends BaseActivity implements View.OnClickListener, Callback {

	/**
	 * Message codes for handler. Both close the screen, and only MSG_SHARE_DONE sets RESULT_OK
	 * first.
	 */
	static final int MSG_SHARE_FAILED = 105;
	static final int MSG_SHARE_DONE = 106;

	/**
	 * Channel texts start as empty strings rather than null, so shareTextOf always returns a
	 * string even before the server reply has set them.
	 */
	String sinaRecommendText = "", tencentRecommendText = "", smsRecommendText = "", wxFriendText = "";
	String sinaShareText = "", tencentShareText = "", smsShareText = "";
	/**
	 * wxTitle and wxWebpageUrl go into the WeChat message as they are. wxDescription is the text
	 * for 114 and the fallback text for 104.
	 */
	String wxTitle = "", wxDescription = "", wxWebpageUrl = "";
	/**
	 * Taken from the intent and may be null. With no shopId, fillShop leaves "{shopid}" in the
	 * text.
	 */
	String shopName, shopTel, shopId;
	/**
	 * -1 means the extra was absent. Any other recommendType makes initData ask only for the
	 * recommend texts.
	 */
	int shareType = -1, recommendType = -1;
	/** 当前分享所用的文字，已填入商家信息 */
	String shareText = "";

	WebView webView;
	boolean sharePending = false;
	SinaAuthListener sinaAuthListener = new SinaAuthCallback(this);
	TencentOAuth tencentWeiboApi = new TencentOAuth();

	/**
	 * Created on the main thread, so the toasts and finish() run there even when the message comes
	 * from the Sina worker thread.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case MSG_SHARE_FAILED:
				Toast.makeText(AuthMainActivity.this, R.string.auth_share_failed, Toast.LENGTH_SHORT).show();
				finish();
				break;
			case MSG_SHARE_DONE:
				Toast.makeText(AuthMainActivity.this, R.string.auth_share_done, Toast.LENGTH_SHORT).show();
				setResult(RESULT_OK);
				finish();
				break;
			}
		}
	};

	/**
	 * Shows the loading screen and asks the server (cmd 113) for the share texts of the typeids
	 * this mode uses; AuthCallbackHandler fills the text fields from the reply and then dispatches.
	 */
	@Override
	public void initData() {
		showLoading(true, -1);
		RelativeLayout titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftLayout.setOnClickListener(this);
		((TextView) findViewById(R.id.title_center_text)).setText(R.string.auth_title);

		Intent intent = getIntent();
		shareType = intent.getIntExtra("sharetype", -1);
		recommendType = intent.getIntExtra("recommend_type", -1);
		// Both extras are read as CharSequence and turned into String. A missing extra stays null.
		CharSequence name = intent.getCharSequenceExtra("shopname");
		CharSequence tel = intent.getCharSequenceExtra("shoptel");
		shopName = name == null ? null : name.toString();
		shopTel = tel == null ? null : tel.toString();
		shopId = intent.getStringExtra("shopID");

		TypeRequest request = new TypeRequest();
		request.setCommand("113");
		// 推荐本应用只要 101-103 的文字；分享商家的文字（114 的链接要填商家 id）只在分享商家时要
		request.setType(recommendType != -1 ? "101,102,103" : "104,111,112,113,114");
		// If buildRequest throws, json stays null and no request is sent.
		JSONObject json = null;
		try {
			json = request.buildRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (json != null) {
			Logger.debug(logTag, "to send" + json.toString());
			a.a().a(this, "http://c.server.example", json, new AuthCallbackHandler(this));
		}
	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.title_left_button_layout) {
			finish();
		}
	}

	/**
	 * Picks the text whose typeid equals the type, fills the shop into it, and starts that channel.
	 */
	void dispatchShareType(int type) {
		// shareText is set before the switch, so the SMS body, WeChat description, Sina status and
		// Tencent content all use the same filled text. For example, type 113 uses smsShareText.
		shareText = fillShop(shareTextOf(type));
		switch (type) {
		// The recommend type and the matching shop type use the same channel. For example, 101 and
		// 111 both go to Sina.
		case 101:
		case 111:
			openAuthPage(SinaAuthConfig.AUTHORIZE_URL, SinaAuthConfig.APP_KEY, SinaAuthConfig.REDIRECT_URL,
					new SinaWebViewClient(this));
			break;
		case 102:
		case 112:
			openAuthPage(TencentConfig.AUTHORIZE_URL, TencentConfig.CLIENT_ID, TencentConfig.REDIRECT_URL,
					new TencentWebViewClient(this));
			break;
		case 103:
		case 113:
			// No result comes back from the messaging app, so the screen closes as soon as the app
			// is started.
			Intent smsIntent = new Intent(Intent.ACTION_VIEW);
			smsIntent.putExtra("sms_body", shareText);
			smsIntent.setType("vnd.android-dir/mms-sms");
			startActivity(smsIntent);
			finish();
			break;
		case 104:
		case 114:
			// 114 posts to the WeChat timeline and 104 to a chat. The screen closes even when
			// WeChat is missing, after shareToWeChat has shown its toast.
			shareToWeChat(type == 114);
			finish();
			break;
		// An unknown type closes the screen without sharing. This includes -1, when neither extra
		// was given.
		default:
			finish();
			break;
		}
	}

	private String shareTextOf(int type) {
		switch (type) {
		case 101: return sinaRecommendText;
		case 102: return tencentRecommendText;
		case 103: return smsRecommendText;
		// 104 uses wxFriendText and falls back to wxDescription while wxFriendText is empty.
		case 104: return wxFriendText.length() > 0 ? wxFriendText : wxDescription;
		case 111: return sinaShareText;
		case 112: return tencentShareText;
		case 113: return smsShareText;
		case 114: return wxDescription;
		default: return "";
		}
	}

	/**
	 * Runs in three steps: the shop template fill, then "{shopid}" if the id is known, then
	 * "{plamform}", which always becomes "1". For example, "id={shopid}&p={plamform}" with shopId
	 * "42" gives "id=42&p=1".
	 */
	private String fillShop(String text) {
		text = AppUtils.fillShopTemplate(text, shopName, shopTel);
		if (shopId != null) {
			text = text.replace("{shopid}", shopId);
		}
		return text.replace("{plamform}", "1");
	}

	/**
	 * Loads an OAuth page (implicit grant: the token comes back in the redirect URL) in a new
	 * WebView. The web view client adds it to the screen once the page has loaded.
	 */
	private void openAuthPage(String authorizeUrl, String clientId, String redirectUrl, WebViewClient client) {
		ParamList params = new ParamList();
		params.add(new BasicNameValuePair("client_id", clientId));
		params.add(new BasicNameValuePair("response_type", "token"));
		params.add(new BasicNameValuePair("redirect_uri", redirectUrl));
		params.add(new BasicNameValuePair("display", "mobile"));
		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(client);
		webView.loadUrl(authorizeUrl + "?" + UrlUtil.buildQuery(params));
	}

	/**
	 * Reads the parameters of the Sina redirect URL (query or fragment) and tells the listener:
	 * complete with the token, cancelled when the user refused, an error otherwise.
	 */
	void handleAuthResult(WebView view, String url) {
		Bundle values = new Bundle();
		// Parsing starts at '?' if there is one, otherwise at '#'. For example,
		// "cb#access_token=t&expires_in=3" starts after '#'.
		int start = url.indexOf('?') != -1 ? url.indexOf('?') : url.indexOf('#');
		if (start != -1) {
			// Each '#' becomes '&', so fragment pairs after a query are read too. For example,
			// "cb?x=1#access_token=t" gives x=1 and access_token=t.
			String[] pairs = url.substring(start + 1).replace('#', '&').split("&");
			for (int i = 0; i < pairs.length; i++) {
				int index = pairs[i].indexOf('=');
				// Pairs without '=' are skipped. A repeated key keeps its last value.
				if (index != -1) {
					values.putString(pairs[i].substring(0, index), decode(pairs[i].substring(index + 1)));
				}
			}
		}
		String error = values.getString("error");
		String errorCode = values.getString("error_code");
		// Success only when neither "error" nor "error_code" appears, so a redirect with no
		// parameters still counts as complete.
		if (error == null && errorCode == null) {
			sinaAuthListener.onComplete(values);
		} else if ("access_denied".equals(error)) {
			Toast.makeText(this, R.string.auth_cancelled, Toast.LENGTH_SHORT).show();
			sinaAuthListener.onCancel();
		} else {
			// code stays -1 when error_code is missing or not numeric. Integer.parseInt(null) also
			// throws NumberFormatException.
			int code = -1;
			try {
				code = Integer.parseInt(errorCode);
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
			// The message is error_description, or error when no description was given.
			sinaAuthListener.onError(new SinaAuthError(values.getString("error_description", error), code, url));
		}
	}

	/**
	 * Returns the value undecoded if UTF-8 is reported as unsupported.
	 */
	private static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Posts the share text as a new Sina weibo on a worker thread; the handler then closes the
	 * screen with its message.
	 */
	void onSinaAuthSuccess(final String accessToken, String expiresIn, String uid) {
		// The text is copied before the thread starts, so the post uses shareText as it stands at
		// this moment.
		final String status = shareText;
		new Thread(new Runnable() {
			@Override
			public void run() {
				try {
					postSinaStatus(accessToken, status);
					// Sent only when postSinaStatus returns without throwing. Failures go to
					// sinaAuthListener.onError on the worker thread instead.
					handler.sendEmptyMessage(MSG_SHARE_DONE);
				} catch (SinaApiException e) {
					e.printStackTrace();
					sinaAuthListener.onError(e);
				}
			}
		}).start();
	}

	/**
	 * Sends the status as a form-encoded POST. Any non-200 reply becomes a SinaApiException with
	 * the code and error body, for example "HTTP 400 {...}".
	 */
	private void postSinaStatus(String accessToken, String status) throws SinaApiException {
		HttpURLConnection connection = null;
		try {
			ParamList params = new ParamList();
			params.add(new BasicNameValuePair("access_token", accessToken));
			params.add(new BasicNameValuePair("status", status));
			byte[] body = UrlUtil.buildQuery(params).getBytes("UTF-8");
			connection = (HttpURLConnection) new URL(SinaAuthConfig.updateUrl).openConnection();
			// Both the connect and the read give up after 10 seconds.
			connection.setConnectTimeout(10000);
			connection.setReadTimeout(10000);
			connection.setRequestMethod("POST");
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=UTF-8");
			OutputStream out = connection.getOutputStream();
			out.write(body);
			out.close();
			// getResponseCode waits for the reply after the body is written.
			int code = connection.getResponseCode();
			if (code != 200) {
				// The error stream can be null, and then the reply part of the message stays
				// empty.
				InputStream in = connection.getErrorStream();
				String reply = "";
				if (in != null) {
					ByteArrayOutputStream buffer = new ByteArrayOutputStream();
					byte[] chunk = new byte[1024];
					int count;
					while ((count = in.read(chunk)) != -1) {
						buffer.write(chunk, 0, count);
					}
					in.close();
					reply = buffer.toString("UTF-8");
				}
				throw new SinaApiException("HTTP " + code + " " + reply);
			}
		} catch (IOException e) {
			// I/O failures are rethrown as SinaApiException with the exception text.
			throw new SinaApiException(e.toString());
		} finally {
			// Runs on every path, so the connection is released after success, an error reply or
			// an exception.
			if (connection != null) {
				connection.disconnect();
			}
		}
	}

	/**
	 * Posts the share text as a new Tencent weibo through the task queue; onResult tells how it
	 * went. TencentWebViewClient closes the screen right after this call.
	 */
	void shareToTencentWeibo(String accessToken, String openId) {
		RequestParams params = new RequestParams();
		params.putString("oauth_consumer_key", TencentConfig.CLIENT_ID);
		params.putString("access_token", accessToken);
		params.putString("openid", openId);
		params.putString("oauth_version", "2.a");
		params.putString("scope", "all");
		params.putString("format", "json");
		// The share text is URL-encoded here before it goes into the parameters.
		params.putString("content", UrlUtil.urlEncode(shareText));
		ApiRequest request = new ApiRequest(this, TencentConfig.ADD_URL, this, Result.class, "POST", 0);
		request.setParams(params);
		TaskQueue.getInstance().start(request);
	}

	/**
	 * The Tencent reply: a Result whose data is the body text, {"ret":0,...} on success; null when
	 * the request itself failed.
	 */
	@Override
	public void onResult(Object result) {
		// Only a body that parses as JSON with ret 0 counts as done. For example, {"ret":0}
		// succeeds, while {"ret":1}, a missing ret (read as -1), non-JSON or a null result all
		// fail.
		boolean done = false;
		if (result instanceof Result && ((Result) result).getData() != null) {
			try {
				done = new JSONObject((String) ((Result) result).getData()).optInt("ret", -1) == 0;
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		// Uses the application context because the screen may already be closed when the reply
		// arrives.
		Toast.makeText(getApplicationContext(), done ? R.string.auth_share_done : R.string.auth_share_failed,
				Toast.LENGTH_SHORT).show();
	}

	/**
	 * Sends the shop's web page (title, description, address) to WeChat: 114 to the moments,
	 * 104 to a friend.
	 */
	private void shareToWeChat(boolean timeline) {
		// The app is registered with WeChat before anything is sent.
		IWXAPI wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
		wxApi.registerApp("YOUR_WECHAT_APP_ID");
		// When WeChat is not installed, only a toast is shown. The caller still closes the screen.
		if (!wxApi.isWXAppInstalled()) {
			Toast.makeText(this, R.string.auth_wechat_missing, Toast.LENGTH_SHORT).show();
			return;
		}
		WXWebpageObject webpage = new WXWebpageObject();
		webpage.webpageUrl = wxWebpageUrl;
		WXMediaMessage message = new WXMediaMessage(webpage);
		message.title = wxTitle;
		message.description = shareText;
		SendMessageToWX.Req req = new SendMessageToWX.Req();
		// The current time in milliseconds gives each request its own transaction id.
		req.transaction = String.valueOf(System.currentTimeMillis());
		req.message = message;
		req.scene = timeline ? SendMessageToWX.Req.WXSceneTimeline : SendMessageToWX.Req.WXSceneSession;
		wxApi.sendReq(req);
	}
}
