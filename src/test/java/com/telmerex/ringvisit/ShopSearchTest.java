/*
 * Robolectric tests of keyword search from Main: paging, calling a shop, the tips for an empty
 * keyword, no result, a failed request and no network, and the search history kept across
 * activities. They serve ShopListTest's shops.json, fix the user's location the same way, and
 * reuse its rows and clickRow helpers. @After stops a server only if a test started one.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Search by keyword (cmd 203) and its history, on the shops of ShopListTest: 21 shops are named 面馆. */
@RunWith(RobolectricTestRunner.class)
public class ShopSearchTest {

	private StubServer server;

	@Before
	public void userIsPlaced() {
		// Placing the user fixes the distances, so results come nearest first.
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.07, 30.66, "测试路0号");
	}

	@After
	public void stopServer() {
		if (server != null) {
			server.stop();
		}
	}

	@Test
	public void searchFromMainPagesAndOpensAndCallsRows() throws Exception {
		server = StubServer.start(80, ShopListTest.SHOPS);
		Activity main = Host.launch(new Intent(Host.app(), MainActivity.class));
		main.findViewById(R.id.main_activity_search).performClick();
		Activity search = Host.launch(Host.nextStarted(1000));
		View clear = search.findViewById(R.id.search_activity_search_edit_clear);
		// The clear icon stays hidden while the keyword field is empty and shows once text is
		// typed.
		assertFalse(clear.isShown());
		ListView results = search(search, "面馆");
		assertTrue(clear.isShown());
		Host.until(() -> ShopListTest.rows(results).size() == 20);
		// Only the 21 noodle shops match. They come nearest first, 20 to a page.
		assertEquals(Arrays.asList("面馆01", "面馆02"), ShopListTest.rows(results).subList(0, 2));
		Host.footer(results).performClick();
		Host.until(() -> ShopListTest.rows(results).size() == 21);
		// The footer loads the 21st shop, then loses its listener, so clicking it again does
		// nothing.
		assertFalse(Host.footer(results).performClick());
		// The header row comes first, so position 21 is the 21st shop, 面馆21 (id 2021).
		results.performItemClick(null, 21, 0);
		assertEquals("2021", Host.nextStarted(500).getStringExtra("shopid"));
		results.getAdapter().getView(21, null, results).findViewById(R.id.img_call_btn).performClick();
		Host.run(100);
		ShopListTest.clickRow(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "028-81000021");
		// Picking a number in the call dialog starts an intent whose data is that number as a tel:
		// URI.
		assertEquals("tel:028-81000021", Host.nextStarted(500).getDataString());
	}

	@Test
	public void emptyKeywordNoResultFailureAndOfflineEachShowTheirTip() throws Exception {
		server = StubServer.start(80, ShopListTest.SHOPS);
		Activity search = Host.launch(new Intent(Host.app(), MainSearchActivity.class));
		search.findViewById(R.id.search_activity_search_image).performClick();
		// An empty keyword is rejected with a toast before any request is sent.
		assertEquals("请输入要搜索的内容", ShadowToast.getTextOfLatestToast());
		search(search, "火锅");
		Host.until(() -> Host.texts(search).contains("没有找到相关的商家"));
		server.stop();
		// The server is stopped, so this search fails and shows the retry tip.
		search(search, "家常菜");
		Host.until(() -> Host.texts(search).contains("加载失败，请点击重试"));
		// the reload button searches again; the keyword is the shops' main business
		server = StubServer.start(80, ShopListTest.SHOPS);
		// The server is started again before the reload, so the repeated search succeeds.
		search.findViewById(R.id.search_anim_loading_button).performClick();
		ListView results = (ListView) search.findViewById(R.id.search_activity_search_list);
		Host.until(() -> ShopListTest.rows(results).equals(Arrays.asList("川菜馆甲", "川菜馆乙")));
		server.stop();
		ConnectivityManager connectivity = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// With no active network the offline tip is expected, even though the server is also
		// stopped.
		shadowOf(connectivity).setActiveNetworkInfo(null);
		search(search, "烧烤");
		Host.until(() -> Host.texts(search).contains("网络不可用，请检查网络设置"));
	}

	@Test
	public void historyKeepsTheTenNewestKeywordsUntilCleared() throws Exception {
		// No server is started here: the history keeps every keyword even though no search
		// succeeds.
		Activity search = Host.launch(new Intent(Host.app(), MainSearchActivity.class));
		for (int i = 1; i <= 10; i++) {
			search(search, "词" + i);
		}
		// searching 词1 again makes it the newest, so the eleventh keyword pushes out 词2
		search(search, "词1");
		// After 词1–词10 the history holds ten. Searching 词1 again moves it to the newest place, so
		// 词11 drops the oldest, 词2. The expected list runs oldest first: 词3–词10, 词1, 词11.
		search(search, "词11");
		// The history is checked in a new activity, which shows it outlasts the screen that
		// recorded it.
		search.finish();
		Activity again = Host.launch(new Intent(Host.app(), MainSearchActivity.class));
		List<String> expected = new ArrayList<String>();
		for (int i = 3; i <= 10; i++) {
			expected.add("词" + i);
		}
		expected.add("词1");
		expected.add("词11");
		ListView history = (ListView) again.findViewById(R.id.search_activity_history_list);
		assertEquals(expected, keywords(history));
		// a history row searches its keyword again
		ShopListTest.clickRow(again.getWindow().getDecorView(), "词5");
		// Clicking a history row puts its keyword back in the field.
		assertEquals("词5", ((EditText) again.findViewById(R.id.search_activity_search_edit)).getText().toString());
		// the last row clears it; emptying the keyword then shows no history
		history.performItemClick(null, history.getAdapter().getCount() - 1, 0);
		((EditText) again.findViewById(R.id.search_activity_search_edit)).setText("");
		// The last history row clears the history. With the field emptied, the history would show
		// again, but it is now empty.
		assertFalse(Host.texts(again).contains("词3"));
		again.finish();
		// A new search screen shows no history heading, so the clearing was kept.
		assertFalse(Host.texts(Host.launch(new Intent(Host.app(), MainSearchActivity.class))).contains("搜索历史"));
	}

	/** The keywords of the history list's rows. */
	private static List<String> keywords(ListView history) {
		List<String> keywords = new ArrayList<String>();
		for (int i = 0; i < history.getAdapter().getCount(); i++) {
			// Rows without a keyword view, such as the clear row, are skipped.
			TextView keyword = (TextView) history.getAdapter().getView(i, null, history).findViewById(R.id.search_history_list_item);
			if (keyword != null) {
				keywords.add(keyword.getText().toString());
			}
		}
		return keywords;
	}

	/** Types the keyword and presses the search button; the result list. */
	private static ListView search(Activity search, String keyword) {
		((EditText) search.findViewById(R.id.search_activity_search_edit)).setText(keyword);
		search.findViewById(R.id.search_activity_search_image).performClick();
		// Gives the search request time to start before the result list is returned.
		Host.run(20);
		return (ListView) search.findViewById(R.id.search_activity_search_list);
	}
}
