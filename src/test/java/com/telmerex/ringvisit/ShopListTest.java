/*
 * Robolectric tests that drive the shop list, its filter tabs, the shop map and the kind browser
 * through their real views against a StubServer on port 80 serving shops.json. The @Before fixes
 * the user's main location, which makes distance order and ranges repeatable. Each test starts its
 * own server, and @After stops it if one was started. The helpers at the end read shop names back
 * out of list adapters, send touch gestures frame by frame, and turn a visible text into a click
 * on its clickable ancestor or list row. ShopSearchTest reuses SHOPS, rows and clickRow.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Instrumentation;
import android.content.Intent;
import android.graphics.Point;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stubserver.StubServer;

/**
 * The shop list (with its filters), the shop map and the kind browser, against the stand-in server on
 * shops.json: kinds with subkinds, 27 shops north, south, east and west of the user at known distances
 * (21 noodle shops 189 m apart, so a kind spans two pages), ranges 1千米 and 全城 (default), orders
 * 离我最近 (default) and 人气最高.
 */
@RunWith(RobolectricTestRunner.class)
public class ShopListTest {

	/**
	 * The path is relative, so the tests must run from the module root. It is package-private so
	 * that ShopSearchTest can serve the same data.
	 */
	static final Path SHOPS = Paths.get("src", "test", "resources", "com", "telmerex", "ringvisit", "shops.json");

	/**
	 * Stays null in a test that starts no server, such as the kind browser test, which is why
	 * stopServer checks it.
	 */
	private StubServer server;

	@Before
	public void userIsPlaced() {
		// Runs before each test and before any activity opens, because the nearest-first order and
		// the 1千米 range are measured from this point.
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.07, 30.66, "测试路0号");
	}

	@After
	public void stopServer() {
		// Only stops a server that was started, since a test may never start one.
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void listFromMainPagesRefreshesAndOpensRows() throws Exception {
		// Started before Main opens, because the list sends its first request as soon as it opens.
		// The failed-load test relies on this by starting the server late.
		server = StubServer.start(80, SHOPS);
		Activity list = openFromMain("中式快餐");
		ListView shops = (ListView) list.findViewById(R.id.merchant_list);
		// the defaults of cmd 114 are on the tabs and in force: the whole city, nearest first
		assertTrue(Host.texts(list).containsAll(Arrays.asList("全城", "离我最近", "全部中式快餐")));
		// Page 1 holds 20 of the kind's shops in nearest-first order, so 川菜馆甲 falls between the
		// first two noodle shops. There is no "+" row, because a full page is not the last page.
		List<String> page1 = rows(shops);
		assertEquals(20, page1.size());
		assertEquals(Arrays.asList("面馆01", "川菜馆甲", "面馆02"), page1.subList(0, 3));
		assertTrue(page1.contains("面馆18"));
		assertFalse(page1.contains("+"));
		// load more while nextpage says so, once for two pulls up at the end; the last page ends it
		shops.setSelection(shops.getAdapter().getCount() - 1);
		// Selecting the last row leaves the list at its end, so the pull-up gestures start from
		// the bottom. The run lets the scroll take effect first.
		Host.run(100);
		pullUp(shops);
		pullUp(shops);
		// 20 + 3 = 23: the second pull arrives while the first page-2 request is still loading, so
		// only one page is added. Index 22 is 面馆21, the farthest noodle shop.
		Host.until(() -> rows(shops).size() == 23);
		assertEquals("面馆21", rows(shops).get(22));
		// performClick returns false once the footer has no listener, so the last page leaves
		// nothing more to load.
		assertFalse(Host.footer(shops).performClick());
		// pull to refresh, from the top, goes back to page 1
		shops.setSelection(0);
		Host.run(100);
		pull(shops);
		// Dropping back to exactly 20 rows shows that a refresh replaces the loaded pages rather
		// than appending to them.
		Host.until(() -> rows(shops).size() == 20);
		// a row opens the shop; the call icon offers its numbers
		shops.performItemClick(null, 2, 0);
		// Click positions count one header row before the shops, so position 2 is the second shop,
		// 川菜馆甲 (id 2022). rows() skips that header because it has no title view.
		Intent detail = Host.nextStarted(500);
		assertEquals(ShopDetailActivity.class.getName(), detail.getComponent().getClassName());
		assertEquals("2022", detail.getStringExtra("shopid"));
		assertEquals("川菜馆甲", detail.getStringExtra("name"));
		// getView(2) inflates a fresh row for the same shop, which lets its call icon be clicked
		// without the row being on screen.
		shops.getAdapter().getView(2, null, shops).findViewById(R.id.img_call_btn).performClick();
		Host.run(100);
		assertTrue(Host.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.containsAll(Arrays.asList("028-80000001", "13800000001")));
	}

	@Test
	public void shortListEndsWithTheAddShopRow() throws Exception {
		// 烧烤 has only two shops, which is less than a page, so the list ends with the add-shop
		// row.
		server = StubServer.start(80, SHOPS);
		Activity list = openFromMain("烧烤");
		ListView shops = (ListView) list.findViewById(R.id.merchant_list);
		assertTrue(Host.texts(list).contains("烧烤"));
		assertEquals(Arrays.asList("夜宵烧烤", "炭火烧烤", "+"), rows(shops));
		// With the header counted, position 3 is the "+" row after the two shops.
		shops.performItemClick(null, 3, 0);
		Intent add = Host.nextStarted(500);
		assertEquals(AddShopDetailActivity.class.getName(), add.getComponent().getClassName());
		assertEquals("add", add.getStringExtra("type"));
	}

	@Test
	public void failedLoadShowsTheErrorPageAndRetryLoads() throws Exception {
		// No server is running yet, so the first load fails. The server is started only
		// afterwards, so the retry click can succeed.
		Activity list = openList();
		assertTrue(Host.texts(list).contains("加载失败，点击图片重试"));
		server = StubServer.start(80, SHOPS);
		list.findViewById(R.id.img_data_loaderr).performClick();
		// The list view is null-checked first, because it may be absent while the error page is
		// showing.
		Host.until(() -> list.findViewById(R.id.merchant_list) != null && rows((ListView) list.findViewById(R.id.merchant_list)).size() == 20);
	}

	@Test
	public void filtersChangeTheListAndTabsShowThePick() throws Exception {
		server = StubServer.start(80, SHOPS);
		Activity list = openFromMain("中式快餐");
		ListView shops = (ListView) list.findViewById(R.id.merchant_list);
		// Clicking the order tab opens its menu. clickRow then picks the entry from that menu.
		click(list, "离我最近");
		clickRow(list.getWindow().getDecorView(), "人气最高");
		// By popularity, 川菜馆甲 comes first and 面馆21, the farthest shop, comes second, so the order
		// no longer follows distance.
		Host.until(() -> rows(shops).get(0).equals("川菜馆甲") && rows(shops).get(1).equals("面馆21"));
		assertTrue(Host.texts(list).contains("人气最高"));
		click(list, "全城");
		Host.until(() -> Host.viewWithText(list.getWindow().getDecorView(), "1千米") != null);
		// The click goes to the first child of the view that holds the 1千米 label, not to the label
		// itself.
		View range = Host.viewWithText(list.getWindow().getDecorView(), "1千米");
		((ViewGroup) range.getParent()).getChildAt(0).performClick();
		// Within 1千米 only 川菜馆甲 and 面馆01–05 remain. Their order is still by popularity, which shows
		// that changing the range keeps the order already picked.
		Host.until(() -> rows(shops).equals(Arrays.asList("川菜馆甲", "面馆05", "面馆04", "面馆03", "面馆02", "面馆01")));
		assertTrue(Host.texts(list).contains("1千米"));
		click(list, "全部中式快餐");
		clickRow(list.getWindow().getDecorView(), "特色小吃");
		clickRow(list.getWindow().getDecorView(), "全部特色小吃");
		// Picking the parent kind and then its "all" row lists both of its shops within 1千米. Since
		// that is less than a page, the add row follows.
		Host.until(() -> rows(shops).equals(Arrays.asList("夜宵烧烤", "街角串串", "+")));
		click(list, "全部特色小吃");
		clickRow(list.getWindow().getDecorView(), "串串");
		// The kind tab now reads 全部特色小吃. Choosing the subkind 串串 narrows the list to its one shop.
		Host.until(() -> rows(shops).equals(Arrays.asList("街角串串", "+")));
		assertTrue(Host.texts(list).containsAll(Arrays.asList("串串", "1千米", "人气最高")));
	}

	@Test
	public void mapShowsTheListedShopsLoadsMoreAndGoesBackToTheList() throws Exception {
		server = StubServer.start(80, SHOPS);
		Activity list = openFromMain("中式快餐");
		list.findViewById(R.id.title_right_button_layout).performClick();
		// The map gets the same 20 shops the list already loaded, in the same order.
		MerchantMapActivity map = (MerchantMapActivity) Host.launch(Host.nextStarted(500));
		// the list's 20 shops; a tap on a shop's marker opens its popup
		assertEquals(20, map.getShowData().length());
		// Index 3 is 面馆03, because 川菜馆甲 sits at index 1 of the list's order.
		tap(map, 3);
		assertTrue(Host.texts(map).containsAll(Arrays.asList("面馆03", "测试路3号")));
		map.findViewById(R.id.merchant_map_more_button).performClick();
		// The map's more button loads page 2 itself: 20 + 3 = 23 shops.
		Host.until(() -> map.getShowData().length() == 23);
		// the markers are drawn again with the new page's: the last one's marker is on top
		tap(map, 22);
		assertTrue(Host.texts(map).contains("面馆21"));
		// After the last page the more button is disabled, instead of staying enabled with nothing
		// left to load.
		assertFalse(map.findViewById(R.id.merchant_map_more_button).isEnabled());
		map.findViewById(R.id.title_right_button_layout).performClick();
		Intent back = Host.nextStarted(500);
		assertEquals(MerchantListActivity.class.getName(), back.getComponent().getClassName());
		// MerchantListActivity is singleTask: the host hands it the intent
		new Instrumentation().callActivityOnNewIntent(list, back);
		// The list shows 23 rows after the intent, so the page loaded on the map is handed back to
		// the list.
		assertEquals("面馆21", rows((ListView) list.findViewById(R.id.merchant_list)).get(22));
	}

	@Test
	public void mapFromShopDetailShowsThatShop() throws Exception {
		server = StubServer.start(80, SHOPS);
		Intent open = new Intent(Host.app(), ShopDetailActivity.class);
		// Shop 2024 is 夜宵烧烤 at 测试路24号, which the popup must show.
		open.putExtra("shopid", "2024");
		Activity detail = Host.launch(open);
		Host.until(() -> detail.findViewById(R.id.lay_shop_address) != null);
		detail.findViewById(R.id.lay_shop_address).performClick();
		Intent intent = Host.nextStarted(500);
		// The -1 default makes a missing extra fail this check. The detail screen's address row
		// must send 1.
		assertEquals(1, intent.getIntExtra("from", -1));
		Activity map = Host.launch(intent);
		// Gives the map time to lay out and open the shop's popup before its texts are read.
		Host.run(100);
		MapView mapView = (MapView) map.findViewById(R.id.merchant_map_mapview);
		// its popup is open on the map (it opens over the shop's marker)
		assertTrue(Host.texts(mapView).containsAll(Arrays.asList("夜宵烧烤", "测试路24号")));
	}

	@Test
	public void kindBrowserListsTheKindsAndShowsThePickedOne() throws Exception {
		// No server is started in this test, so everything asserted must appear without a network
		// reply.
		Activity kinds = Host.launch(new Intent(Host.app(), TypeMainActivity.class));
		Host.run(100);
		assertTrue(Host.texts(kinds).containsAll(Arrays.asList("中式/快餐", "特色小吃", "生活服务")));
		clickRow(kinds.getWindow().getDecorView(), "特色小吃");
		Host.run(100);
		// the detail of kind 2 starts at its own entry of the service names
		List<String> texts = Host.texts(kinds);
		// The indexOf lookup works only if "公众服务" appears once. The text right after it must be
		// its own "all" entry, which shows the detail list starts at that kind's entries.
		assertEquals("全部公众服务", texts.get(texts.indexOf("公众服务") + 1));
	}

	/** From Main, as the user picks a kind on its grid. */
	private static Activity openFromMain(String kind) throws Exception {
		// Main is launched fresh each time, and clicking a kind's text on its grid makes it start
		// the list.
		Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		click(main, kind);
		// The list only exists after it is launched from the intent Main started.
		Activity list = Host.launch(Host.nextStarted(1000));
		// Returns once the first page has rows, so callers can read the list right away.
		Host.until(() -> list.findViewById(R.id.merchant_list) != null && rows((ListView) list.findViewById(R.id.merchant_list)).size() > 0);
		return list;
	}

	/** The list as Main opens it for 中式快餐, before any reply. */
	private static Activity openList() throws Exception {
		Intent open = new Intent(Host.app(), MerchantListActivity.class);
		// The "item" extra is the whole "class" array of shops.json as a JSON string, which is the
		// same kind data Main passes.
		open.putExtra("item", new org.json.JSONObject(new String(java.nio.file.Files.readAllBytes(SHOPS), "UTF-8")).getJSONArray("class").toString());
		Activity list = Host.launch(open);
		// Waits for the load-error image, because this helper is used while no server is running.
		Host.until(() -> list.findViewById(R.id.img_data_loaderr) != null);
		return list;
	}

	/** The shop names of the list's rows, "+" for the add-a-shop row. */
	static List<String> rows(ListView list) {
		List<String> names = new ArrayList<String>();
		// Each position is built with a null convertView, so every row is freshly inflated and
		// earlier rows leave nothing behind.
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			View add = row.findViewById(R.id.lay_additem);
			// The add-row check comes first, so a visible add layout counts as "+" even if the row
			// also has a title view. Rows with neither, such as the header, are skipped.
			if (add != null && add.getVisibility() == View.VISIBLE) {
				names.add("+");
			} else if (row.findViewById(R.id.txt_merchant_title) != null) {
				names.add(((TextView) row.findViewById(R.id.txt_merchant_title)).getText().toString());
			}
		}
		return names;
	}

	/** A finger pulling the list down from its top, frame by frame. */
	private static void pull(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		// Moves from y 10 to 460 in 50-px steps. Running the looper 20 ms after each step lets the
		// pull-to-refresh header follow every frame before the release at 460.
		for (int y = 60; y <= 460; y += 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
			Host.run(20);
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 460, 0));
	}

	/** A finger pushing the list up from its bottom, before the app handles anything. */
	private static void pullUp(View list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 400, 0));
		// Moves from y 400 up to 150 in 50-px steps, with no looper run between them.
		for (int y = 350; y >= 150; y -= 50) {
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		}
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 150, 0));
	}

	/** A tap just above the point of the map's shop index (its marker's index), on its pin. */
	private static void tap(MerchantMapActivity activity, int index) throws Exception {
		JSONObject shop = activity.getShowData().getJSONObject(index);
		MapView map = activity.mapView;
		// GeoPoint takes latitude and then longitude in microdegrees, so y goes first. The cast
		// truncates; 30.66 becomes 30660000, for example.
		Point p = map.toPixels(new GeoPoint((int) (shop.getDouble("y") * 1e6), (int) (shop.getDouble("x") * 1e6)));
		long t = SystemClock.uptimeMillis();
		// Taps 3 px above the shop's point, where its pin is drawn. Down and up share time t, so
		// the map sees a tap rather than a drag.
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, p.x, p.y - 3, 0));
		map.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, p.x, p.y - 3, 0));
		Host.run(50);
	}

	/** Clicks the view that shows text, or the nearest parent that takes clicks. */
	static void click(Activity activity, String text) {
		Host.until(() -> Host.viewWithText(activity.getWindow().getDecorView(), text) != null);
		View view = Host.viewWithText(activity.getWindow().getDecorView(), text);
		// Climbs from the text view to the nearest ancestor that has a click listener, because
		// labels inside tabs and grid cells are often not clickable themselves.
		while (!view.hasOnClickListeners()) {
			view = (View) view.getParent();
		}
		view.performClick();
		Host.run(50);
	}

	/** Clicks the list row that shows text, once it is shown. */
	static void clickRow(View root, String text) {
		Host.until(() -> Host.viewWithText(root, text) != null);
		View view = Host.viewWithText(root, text);
		// Climbs to the ListView's direct child, because performItemClick needs that row and
		// getPositionForView only accepts it.
		while (!(view.getParent() instanceof ListView)) {
			view = (View) view.getParent();
		}
		ListView list = (ListView) view.getParent();
		// The position counts header rows, the same way performItemClick does.
		int position = list.getPositionForView(view);
		list.performItemClick(view, position, list.getItemIdAtPosition(position));
		Host.run(50);
	}
}
