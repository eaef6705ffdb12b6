/*
 * Covers the shop detail page and the routes that reach it: the merchant list, a ringvisit data
 * URI and the favourite-shops list. Helpers start the app as the launcher would, open a kind's
 * list from the tree in the server's data file and tap a shop's row. They then wait until the
 * detail shows its reply, its error, or its call row with the newest review. Calls go through a
 * number dialog whose last row is cancel. Each call stores or refreshes a call-history row and
 * sends a cmd 313 report to the local server, and the tests read the reports it kept.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.view.ShopScoreStar;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Shop detail (cmd 204/205), calling a shop (cmd 313) and favourite shops, from a shop opened in the list. */
@RunWith(RobolectricTestRunner.class)
public class ShopDetailTest {

	/**
	 * Replaced in the retry test, which stops this server and starts another on the same port.
	 */
	private StubServer server;

	@Before
	public void startServer() throws Exception {
		server = StubServer.start(80);
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void detailShowsTheShopAndItsNewestReview() throws Exception {
		// Kind 0's list holds shop 1001, which is opened by tapping its row.
		ShopDetailActivity detail = openFromList(0, "1001");
		List<String> texts = Host.texts(detail);
		for (String shown : new String[] { "老街牛肉面", "面条 水饺", "青羊区人民南路一段12号", "028-86001001", "07:00-21:00",
				"拨打(35)", "点评(3)", "招牌牛肉面，汤底现熬" }) {
			assertTrue(shown + " in " + texts, texts.contains(shown));
		}
		// Shop 1001 offers no door service, so the door icon is gone; 1002 below shows it.
		assertEquals(View.GONE, detail.findViewById(R.id.img_isdoor).getVisibility());
		// the newest of the three reviews, through cmd 205
		assertTrue(texts.toString(), texts.contains("路过") && texts.contains("面条筋道"));
		// Four of five stars are filled for the quality score.
		assertEquals(4, stars(detail, R.id.view_shop_quality_score));
	}

	@Test
	public void detailByDataUriShowsDoorServiceAndNoReview() throws Exception {
		// The URI route opens no list, so the app is started first to log in and store its
		// switches.
		startApp();
		ShopDetailActivity detail = openByUri("1002");
		List<String> texts = Host.texts(detail);
		// With no reviews, the no-review view shows and the first-review view is gone.
		assertTrue(texts.toString(), texts.contains("川味小炒") && texts.contains("2公里") && texts.contains("点评(0)"));
		// only the first of its two numbers shows
		assertTrue(texts.toString(), texts.contains("028-86001002"));
		assertEquals(View.VISIBLE, detail.findViewById(R.id.img_isdoor).getVisibility());
		assertEquals(View.VISIBLE, detail.findViewById(R.id.lay_no_review).getVisibility());
		assertEquals(View.GONE, detail.findViewById(R.id.lay_frist_review).getVisibility());
	}

	@Test
	public void missingShopShowsTheServersMessage() throws Exception {
		ShopDetailActivity detail = openByUri("9999");
		// A missing shop still ends in loaded(); the message view holds the server's text.
		Host.until(() -> detail.findViewById(R.id.txt_message_content) != null);
		assertEquals("该商家不存在", ((TextView) detail.findViewById(R.id.txt_message_content)).getText().toString());
	}

	@Test
	public void failedLoadOffersRetryThatLoads() throws Exception {
		// With no server, the first load fails and shows the retry image; the second server
		// answers the tap.
		server.stop();
		ShopDetailActivity detail = openByUri("1001");
		Host.until(() -> detail.findViewById(R.id.img_data_loaderr) != null);
		server = StubServer.start(80);
		detail.findViewById(R.id.img_data_loaderr).performClick();
		Host.until(() -> detail.findViewById(R.id.lay_call) != null);
		assertTrue(Host.texts(detail).contains("老街牛肉面"));
	}

	@Test
	public void callingAPickedNumberStoresHistoryAndReportsTheCall() throws Exception {
		ShopDetailActivity detail = openFromList(0, "1002");
		detail.findViewById(R.id.lay_call).performClick();
		// the two numbers and the cancel row
		assertEquals(3, pick(1));
		Intent call = Host.nextStarted(1000);
		assertEquals(Intent.ACTION_CALL, call.getAction());
		assertEquals(Uri.parse("tel:13800001002"), call.getData());
		// A single history row holds the shop and the number actually dialled.
		CallHistoryBean history = onlyHistory();
		assertEquals("1002", history.getContactId());
		assertEquals("川味小炒", history.getContactName());
		assertEquals("13800001002", history.getContactNum());
		Host.until(() -> !server.kept("313").isEmpty());
		Map<String, Object> report = server.kept("313").get(0);
		assertEquals("1002", report.get("shopid"));
		assertEquals("13800001002", report.get("tel"));
		// the server counted the call into the shop's call count
		assertTrue(Host.texts(openByUri("1002")).contains("拨打(19)"));
	}

	@Test
	public void aOneNumberCallFromTheListAndAgainFromTheDetailKeepsOneHistoryRow() throws Exception {
		MerchantListActivity list = openList(0);
		// The list row's own call button; with one number, the dialog holds that number and
		// cancel.
		View row = list.merchantList.getAdapter().getView(rowOf(list, "1001"), null, list.merchantList);
		row.findViewById(R.id.img_call_btn).performClick();
		assertEquals("拨打电话", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_title_content)).getText()
				.toString());
		assertEquals(2, pick(0));
		assertEquals(Uri.parse("tel:028-86001001"), Host.nextStarted(1000).getData());
		long firstCall = onlyHistory().getCreatTime();
		// A second call to the same shop, this time from the detail, updates the one row's name
		// and time instead of adding a row, and sends a second 313 report.
		ShopDetailActivity detail = openRow(list, "1001");
		detail.findViewById(R.id.lay_call).performClick();
		assertEquals(2, pick(0));
		assertEquals(Uri.parse("tel:028-86001001"), Host.nextStarted(1000).getData());
		CallHistoryBean history = onlyHistory();
		assertEquals("老街牛肉面", history.getContactName());
		assertTrue(history.getCreatTime() > firstCall);
		Host.until(() -> server.kept("313").size() == 2);
	}

	@Test
	public void numbersSplitOnBothCommasInEitherBase() throws Exception {
		MerchantListActivity list = openList(0);
		// 111，222,333 uses one full-width and one ASCII comma. Both split, giving three numbers
		// plus cancel in the list and in the detail alike.
		list.showNumberChooser(null, "111，222,333", "1001", "老街牛肉面");
		assertEquals(4, dialogRows());
		ShopDetailActivity detail = openRow(list, "1001");
		detail.showNumberChooser(null, "111，222,333", "1001", "老街牛肉面");
		assertEquals(4, dialogRows());
	}

	@Test
	public void theStarTogglesAFavouriteThatTheFavouritesListOpensAndDials() throws Exception {
		ShopDetailActivity detail = openFromList(0, "1002");
		View star = detail.findViewById(R.id.title_right_button_layout);
		star.performClick();
		assertEquals("收藏成功", ShadowToast.getTextOfLatestToast());
		// icon11 marks a favourite; after removal the star shows icon12.
		assertEquals(R.drawable.icon11, shadowOf(detail.rightImage.getDrawable()).getCreatedFromResId());
		// as MyActivity's favourites button opens it
		MyFavoriteShopActivity favourites = (MyFavoriteShopActivity) Host.launch(new Intent(Host.app(), MyFavoriteShopActivity.class));
		ListView rows = (ListView) favourites.findViewById(R.id.my_fav_list);
		assertEquals(1, rows.getAdapter().getCount());
		View row = rows.getAdapter().getView(0, null, rows);
		assertEquals("川味小炒", ((TextView) row.findViewById(R.id.txt_fav_name)).getText().toString());
		assertEquals("锦江区红星路三段8号", ((TextView) row.findViewById(R.id.txt_fav_addr)).getText().toString());
		row.findViewById(R.id.RL_dial).performClick();
		// Three rows again, 1002's two numbers and cancel; row 0 dials the first number.
		assertEquals(3, pick(0));
		assertEquals(Uri.parse("tel:028-86001002"), Host.nextStarted(1000).getData());
		// Tapping the row body opens the shop's detail instead of dialling.
		rows.performItemClick(row, 0, 0);
		ShopDetailActivity opened = loaded((ShopDetailActivity) Host.launch(Host.nextStarted(1000)));
		assertTrue(Host.texts(opened).contains("川味小炒"));
		// the star again takes it off
		star.performClick();
		assertEquals("取消收藏成功", ShadowToast.getTextOfLatestToast());
		assertEquals(R.drawable.icon12, shadowOf(detail.rightImage.getDrawable()).getCreatedFromResId());
		// Removal also empties the favourite-shop table.
		assertEquals(0, DefaultDao.getInstance(Host.app()).getFavoriteShopCount());
	}

	// ---- helpers ----

	/** Starts the app as the launcher does (Loading logs in and stores the 113 switches). */
	static void startApp() throws Exception {
		RingVisitSharedPreferences.setUserFristLogin(Host.app(), false);
		assertNotNull(Host.startFromLauncher());
		// The review switch becoming 1 shows that the login reply has been stored.
		Host.until(() -> "1".equals(RingVisitSharedPreferences.getSystemProInfoReViewOpen(Host.app())));
	}

	/** The shop list of the kind at kindIndex of the tree, opened as a home grid cell opens it. */
	static MerchantListActivity openList(int kindIndex) throws Exception {
		startApp();
		// The "class" array of the server's data file is the kind tree. Passing it as item, with
		// now set to the kind, mirrors a grid cell's intent.
		JSONArray tree = new JSONObject(new String(Files.readAllBytes(Paths.get("stubs", "server", "data.json")),
				StandardCharsets.UTF_8)).getJSONArray("class");
		Intent intent = new Intent(Host.app(), MerchantListActivity.class);
		intent.putExtra("now", kindIndex);
		intent.putExtra("second", 0);
		intent.putExtra("classid", "");
		intent.putExtra("item", tree.toString());
		MerchantListActivity list = (MerchantListActivity) Host.launch(intent);
		// Waits until the list view exists and the shop array holds at least one shop.
		Host.until(() -> list.merchantList != null && list.shopList.length() > 0);
		return list;
	}

	/** The list position of the shop's row (the list's header is position 0). */
	static int rowOf(MerchantListActivity list, String shopId) throws Exception {
		for (int i = 0; i < list.shopList.length(); i++) {
			if (shopId.equals(list.shopList.getJSONObject(i).getString("shopid"))) {
				// Adding 1 skips the header at position 0; for example, the shop at array index 2
				// is row 3.
				return i + 1;
			}
		}
		// Throws so that a missing shop fails the test with its id.
		throw new AssertionError("no row for " + shopId);
	}

	/** Opens the list of the kind and taps the shop's row; returns the loaded detail it starts. */
	static ShopDetailActivity openFromList(int kindIndex, String shopId) throws Exception {
		return openRow(openList(kindIndex), shopId);
	}

	static ShopDetailActivity openRow(MerchantListActivity list, String shopId) throws Exception {
		int row = rowOf(list, shopId);
		// A null view is passed, so the list's click handler gets only the position and id.
		list.merchantList.performItemClick(null, row, list.merchantList.getAdapter().getItemId(row));
		Intent intent = Host.nextStarted(1000);
		// The started intent must name the shop that was tapped.
		assertEquals(shopId, intent.getStringExtra("shopid"));
		return loaded((ShopDetailActivity) Host.launch(intent));
	}

	static ShopDetailActivity openByUri(String shopId) throws Exception {
		// Sets the component explicitly, so the data URI is the only carrier of the shop id.
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("ringvisit://shop?shopid=" + shopId));
		intent.setClass(Host.app(), ShopDetailActivity.class);
		return loaded((ShopDetailActivity) Host.launch(intent));
	}

	/** The detail once the shop's reply is shown and, when the shop has reviews, the newest one. */
	static ShopDetailActivity loaded(ShopDetailActivity detail) {
		// && binds tighter than ||, so loading is done on a message, a load error, or a call row
		// whose review is either absent (reviewContent null) or shown.
		Host.until(() -> detail.findViewById(R.id.txt_message_content) != null || detail.findViewById(R.id.img_data_loaderr) != null
				|| detail.findViewById(R.id.lay_call) != null
						&& (detail.reviewContent == null || detail.firstReviewLayout.getVisibility() == View.VISIBLE));
		return detail;
	}

	/** Taps row i of the latest dialog's list; returns the number of rows it had. */
	static int pick(int i) {
		ListView rows = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
		// Counted before the tap, since the tap may close the dialog.
		int count = rows.getAdapter().getCount();
		rows.performItemClick(rows.getAdapter().getView(i, null, rows), i, rows.getAdapter().getItemId(i));
		return count;
	}

	private static int dialogRows() {
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Must still be showing, because the chooser was opened by showNumberChooser and not yet
		// dismissed.
		assertTrue(dialog.isShowing());
		return ((ListView) dialog.findViewById(R.id.dialog_list)).getAdapter().getCount();
	}

	private static CallHistoryBean onlyHistory() {
		// Reads all history rows; exactly one must exist, so a duplicate row from a repeat call
		// fails here.
		List<?> all = DefaultDao.getInstance(Host.app()).getCallHistory(-1);
		assertEquals(1, all.size());
		return (CallHistoryBean) all.get(0);
	}

	static int stars(Activity activity, int id) {
		ShopScoreStar star = (ShopScoreStar) activity.findViewById(id);
		int filled = 0;
		for (int s : new int[] { R.id.star_1, R.id.star_2, R.id.star_3, R.id.star_4, R.id.star_5 }) {
			ImageView image = (ImageView) star.findViewById(s);
			// A star counts as filled when its drawable was made from icon9_xiao; any other
			// drawable counts as empty.
			filled += shadowOf(image.getDrawable()).getCreatedFromResId() == R.drawable.icon9_xiao ? 1 : 0;
		}
		return filled;
	}
}
