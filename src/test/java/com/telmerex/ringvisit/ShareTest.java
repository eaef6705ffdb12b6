/*
 * Checks sharing a shop and recommending the app through each channel, all of which go through the
 * auth activity. Tests open shop 1002's detail and pick a row in its share dialog to get the
 * intent the detail starts. They then launch that intent and watch for the SMS composer, a WebView
 * sign-in page or a WeChat request. Sign-in is driven by calling the WebView client's callbacks
 * with redirect URLs that carry tokens or errors; posts are read from what the local server on
 * port 80 kept. WeChat availability and its last request are static fields on WXAPIFactory, reset
 * after every test.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.sina.net.SinaAuthConfig;
import com.telmerex.ringvisit.tencent.common.TencentConfig;
import com.telmerex.ringvisit.util.AppConstants;
import com.tencent.mm.sdk.openapi.BaseReq;
import com.tencent.mm.sdk.openapi.SendMessageToWX;
import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.tencent.mm.sdk.openapi.WXWebpageObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Sharing a shop (from its detail) and recommending the app (from My page): SMS, Sina, Tencent, WeChat. */
@RunWith(RobolectricTestRunner.class)
public class ShareTest {

	/**
	 * Paths under which the server keeps the posts made after signing in to each service.
	 */
	private static final String SINA_UPDATE = "/2/statuses/update.json", TENCENT_ADD = "/api/t/add";
	/** Shop 1002 has two numbers; the detail shows (and shares) the first. */
	private static final String LINK = "http://d.app.example/page/share.html?s=1002&f=1";

	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(80);
	}

	@After
	public void stopServer() {
		// A test that stops the server itself sets this field to null first.
		if (server != null) {
			server.stop();
		}
		// These fields are static, so without this reset one test's installed flag or request
		// would leak into the next.
		WXAPIFactory.wxAppInstalled = false;
		WXAPIFactory.lastRequest = null;
	}

	@Test
	public void shareDialogListsWeChatOnlyWhenItIsThere() throws Exception {
		ShopDetailActivity detail = openShop();
		assertEquals(Arrays.asList("新浪微博", "腾讯微博", "通讯录好友", "取消"), shareItems(detail, true));
		// Closes the first dialog and drops it, so the next tap builds a new dialog that sees the
		// flag set just below.
		detail.closeDialog(detail.shareDialog);
		detail.shareDialog = null;
		WXAPIFactory.wxAppInstalled = true;
		assertEquals(Arrays.asList("微信朋友圈", "微信好友", "新浪微博", "腾讯微博", "通讯录好友", "取消"), shareItems(detail, true));
	}

	@Test
	public void shareToContactsComposesSmsWithTheShop() throws Exception {
		Intent share = pickShare(openShop(), "通讯录好友");
		// 113 is the share type the detail puts on contact sharing; the SMS text carries 1002's
		// first number.
		assertEquals(113, share.getIntExtra("sharetype", 0));
		assertEquals("1002", share.getStringExtra("shopID"));
		Host.launch(share);
		Intent sms = Host.nextStarted(10000);
		assertEquals("vnd.android-dir/mms-sms", sms.getType());
		assertEquals("给你推荐一家身边的商家：川味小炒，电话：028-86001002 更多商家见 " + LINK, sms.getStringExtra("sms_body"));
	}

	@Test
	public void shareToSinaSignsInThenPostsTheText() throws Exception {
		AuthMainActivity auth = (AuthMainActivity) Host.launch(pickShare(openShop(), "新浪微博"));
		String page = authPage(auth);
		// The message argument shows the actual address when the prefix does not match.
		assertTrue(page, page.startsWith(SinaAuthConfig.AUTHORIZE_URL + "?client_id=" + SinaAuthConfig.APP_KEY));
		// Success comes back in the fragment after #, carrying the token, its lifetime and the
		// user id.
		redirect(auth, SinaAuthConfig.REDIRECT_URL + "#access_token=2.00sinaTok&expires_in=157679999&uid=1404376560");
		assertEquals("2.00sinaTok", RingVisitSharedPreferences.getSinaAccessToken(auth));
		assertEquals("1404376560", RingVisitSharedPreferences.getSinaUUID(auth));
		Map<String, Object> post = awaitPost(SINA_UPDATE);
		assertEquals("2.00sinaTok", post.get("access_token"));
		assertEquals("我在用手机电话本找身边的商家，川味小炒不错，电话：028-86001002 " + LINK, post.get("status"));
		// The toast follows the post's reply, so the test waits for it instead of reading it at
		// once.
		Host.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
		assertTrue(auth.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(auth).getResultCode());
	}

	@Test
	public void shareToTencentSignsInThenPostsTheText() throws Exception {
		AuthMainActivity auth = (AuthMainActivity) Host.launch(pickShare(openShop(), "腾讯微博"));
		assertTrue(authPage(auth).startsWith(TencentConfig.AUTHORIZE_URL + "?client_id=" + TencentConfig.CLIENT_ID));
		// Tencent's fragment adds an open id and a refresh token; the refresh token is kept in its
		// own preferences file.
		redirect(auth, TencentConfig.REDIRECT_URL + "#access_token=qqTok&expires_in=604800&openid=OPEN42&refresh_token=qqRefresh");
		assertTrue(auth.isFinishing());
		assertEquals("qqTok", RingVisitSharedPreferences.getTencentAccessToken(auth));
		assertEquals("OPEN42", RingVisitSharedPreferences.getTencentOpenID(auth));
		assertEquals("qqRefresh", auth.getSharedPreferences("Tencent_OAuth", Context.MODE_PRIVATE).getString("REFRESH_TOKEN", ""));
		Map<String, Object> post = awaitPost(TENCENT_ADD);
		// Tencent posts are checked by open id, while Sina posts carry the access token instead.
		assertEquals("OPEN42", post.get("openid"));
		assertEquals("我在用手机电话本找身边的商家，川味小炒不错，电话：028-86001002 " + LINK, post.get("content"));
		Host.until(() -> "分享成功".equals(ShadowToast.getTextOfLatestToast()));
	}

	@Test
	public void shareToWeChatSendsTheShopPage() throws Exception {
		WXAPIFactory.wxAppInstalled = true;
		ShopDetailActivity detail = openShop();
		SendMessageToWX.Req moments = (SendMessageToWX.Req) sentToWeChat(pickShare(detail, "微信朋友圈"));
		assertEquals(SendMessageToWX.Req.WXSceneTimeline, moments.scene);
		assertEquals("推荐一家身边的商家", moments.message.title);
		assertEquals("川味小炒 电话：028-86001002，身边的好商家", moments.message.description);
		String url = ((WXWebpageObject) moments.message.mediaObject).webpageUrl;
		// Only the prefix is fixed; whatever follows tt= is not compared.
		assertTrue(url, url.startsWith(LINK + "&tt="));

		SendMessageToWX.Req friend = (SendMessageToWX.Req) sentToWeChat(pickShare(detail, "微信好友"));
		assertEquals(SendMessageToWX.Req.WXSceneSession, friend.scene);
		// Friends and moments get different descriptions after the shop's name and number.
		assertEquals("川味小炒 电话：028-86001002，打个电话，商家就上门。", friend.message.description);
	}

	@Test
	public void recommendFromMyPageComposesSmsWithTheAppText() throws Exception {
		// My is opened directly, then the friends page from its header button. Its contacts row
		// carries recommend type 103 instead of a share type.
		Activity my = Host.launch(new Intent(Host.app(), MyActivity.class));
		Activity friends = Host.launch(Host.startedBy(my, R.id.my_activity_header_buttonlayout_Twitter));
		Intent recommend = Host.startedBy(friends, R.id.twitter_Phonecontract);
		assertEquals(103, recommend.getIntExtra("recommend_type", 0));
		Host.launch(recommend);
		assertEquals("推荐你用这个手机电话本找身边商家： http://d.app.example/page/share.html",
				Host.nextStarted(10000).getStringExtra("sms_body"));
	}

	@Test
	public void refusedFailedOrIncompleteSignInClosesWithoutPosting() throws Exception {
		ShopDetailActivity detail = openShop();
		Intent sina = pickShare(detail, "新浪微博");
		AuthMainActivity refused = (AuthMainActivity) Host.launch(sina);
		authPage(refused);
		// A refusal arrives as a query (?error=...) instead of a fragment. The refused case
		// finishes at once, while the failed case below is waited for.
		redirect(refused, SinaAuthConfig.REDIRECT_URL + "?error=access_denied&error_code=21330");
		assertTrue(refused.isFinishing());
		assertEquals("已取消授权", ShadowToast.getTextOfLatestToast());

		AuthMainActivity failed = (AuthMainActivity) Host.launch(sina);
		authPage(failed);
		redirect(failed, SinaAuthConfig.REDIRECT_URL + "?error=invalid_client&error_code=21324");
		Host.until(failed::isFinishing);
		assertEquals("分享失败，请重试", ShadowToast.getTextOfLatestToast());

		// a Tencent token without its open id is not kept, and nothing is posted
		AuthMainActivity incomplete = (AuthMainActivity) Host.launch(pickShare(detail, "腾讯微博"));
		authPage(incomplete);
		redirect(incomplete, TencentConfig.REDIRECT_URL + "#access_token=qqTok&expires_in=604800");
		assertTrue(incomplete.isFinishing());
		// Checking the Sina token after a pause shows that the earlier refused and failed sign-ins
		// stored none either.
		assertEquals("", RingVisitSharedPreferences.getTencentAccessToken(incomplete));
		Host.run(500);
		assertEquals("", RingVisitSharedPreferences.getSinaAccessToken(incomplete));
		// None of the three cases posted to either service path.
		assertTrue(server.kept(SINA_UPDATE).isEmpty() && server.kept(TENCENT_ADD).isEmpty());
	}

	@Test
	public void textsRefusedOrUnreachableCloseWithTheirMessage() throws Exception {
		Intent share = pickShare(openShop(), "通讯录好友");
		// userToken is static. Appending X breaks the signature the server checks, and the finally
		// block restores it so later tests sign correctly.
		String token = AppConstants.userToken;
		AppConstants.userToken = token + "X";
		try {
			Activity refused = Host.launch(share);
			Host.until(refused::isFinishing);
			assertEquals("签名校验失败", ShadowToast.getTextOfLatestToast());
		} finally {
			AppConstants.userToken = token;
		}
		server.stop();
		// Null tells the teardown there is nothing left to stop; the same share intent is then
		// launched with no server running.
		server = null;
		Activity unreachable = Host.launch(share);
		Host.until(unreachable::isFinishing);
		assertEquals("连接服务器失败，请重试", ShadowToast.getTextOfLatestToast());
		// Neither failure started an SMS composer.
		assertEquals(null, shadowOf(Host.app()).getNextStartedActivity());
	}

	// ---- the app's own way in, and the WebView's part ----

	/** Shop 1002's detail, opened as the shop list opens it, once its reply is shown. */
	private static ShopDetailActivity openShop() throws Exception {
		Intent intent = new Intent(Host.app(), ShopDetailActivity.class);
		intent.putExtra("shopid", "1002");
		intent.putExtra("name", "川味小炒");
		ShopDetailActivity detail = (ShopDetailActivity) Host.launch(intent);
		// callNumberText is set once the detail's reply is shown, so its presence marks the load
		// as done.
		Host.until(() -> detail.callNumberText != null);
		return detail;
	}

	/** Taps the share row; the titles of the dialog's rows, checking that each share row shows its icon. */
	private static List<String> shareItems(ShopDetailActivity detail, boolean checkIcons) {
		// Each call taps the share row again; pickShare clears shareDialog first so a fresh dialog
		// is built.
		detail.findViewById(R.id.lay_shop_share).performClick();
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		List<String> titles = new ArrayList<String>();
		for (int i = 0; i < rows.getAdapter().getCount(); i++) {
			View row = rows.getAdapter().getView(i, null, rows);
			String title = ((TextView) row.findViewById(R.id.list_dialog_text)).getText().toString();
			if (checkIcons) {
				// Every row except cancel must show its icon; the title labels any failure.
				assertEquals(title, !"取消".equals(title), row.findViewById(R.id.list_dialog_image).getVisibility() == View.VISIBLE);
			}
			titles.add(title);
		}
		return titles;
	}

	/** Taps the share row, then the dialog row with this title; the intent the app starts. */
	private static Intent pickShare(ShopDetailActivity detail, String title) {
		detail.shareDialog = null;
		// The position comes from the live titles, so WeChat rows shift the others without the
		// callers changing.
		int position = shareItems(detail, false).indexOf(title);
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		ListAdapter adapter = rows.getAdapter();
		rows.performItemClick(adapter.getView(position, null, rows), position, adapter.getItemId(position));
		Intent intent = Host.nextStarted(2000);
		// Every channel goes through AuthMainActivity, and the shop name travels as a CharSequence
		// extra.
		assertEquals(AuthMainActivity.class.getName(), intent.getComponent().getClassName());
		assertEquals("川味小炒", String.valueOf(intent.getCharSequenceExtra("shopname")));
		return intent;
	}

	/** Waits for the share texts and the sign-in page; the address the WebView was given. */
	private static String authPage(AuthMainActivity auth) {
		Host.until(() -> auth.webView != null);
		// The last URL loaded is the sign-in page, built from the service's authorize address and
		// client id.
		return shadowOf(auth.webView).getLastLoadedUrl();
	}

	/** What the WebView does when the sign-in page has shown and then redirects to the app's address. */
	private static void redirect(AuthMainActivity auth, String url) {
		WebView view = auth.webView;
		// Calls the callbacks in the order a load makes them: the sign-in page finishes, then the
		// redirect to the app's address starts.
		shadowOf(view).getWebViewClient().onPageFinished(view, shadowOf(view).getLastLoadedUrl());
		shadowOf(view).getWebViewClient().onPageStarted(view, url, null);
	}

	private static BaseReq sentToWeChat(Intent share) throws Exception {
		// Cleared so the wait below sees only the request this share sends; the auth activity must
		// have finished after sending it.
		WXAPIFactory.lastRequest = null;
		Activity auth = Host.launch(share);
		Host.until(() -> WXAPIFactory.lastRequest != null);
		assertTrue(auth.isFinishing());
		return WXAPIFactory.lastRequest;
	}

	private Map<String, Object> awaitPost(String path) {
		Host.until(() -> !server.kept(path).isEmpty());
		// Returns the first post kept under the path; each test makes at most one post per path.
		return server.kept(path).get(0);
	}
}
