/*
 * Drives the My page end to end under Robolectric. Each test seeds call history and favourites
 * through the app's own DAO or calling path, opens My from Main, then follows taps into the full
 * call list, the favourite-address list, the map and the rename screen. Setup starts a server on
 * port 80 that keeps the reports it receives, stores the nickname and a Main location tied to the
 * favourite named 公司, then starts Main; teardown stops the server. Each finished child activity's
 * result is handed to its parent, so the assertions on My, Main or the info page check that the
 * parent refreshed.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.FavoritesBean;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** "My" page, call history and favourite addresses, each reached from Main. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.StreetGeocoder.class)
public class MyPageTest {

	/**
	 * Started before each test and stopped after it; tests read the cmd 313 call reports it kept.
	 */
	private StubServer server;
	/**
	 * Main stays live for the whole test; its pause and resume are driven directly so it re-reads
	 * the stored location.
	 */
	private ActivityController<MainActivity> main;

	@Before
	public void startMain() throws Exception {
		server = StubServer.start(80);
		RingVisitSharedPreferences.setUserNick(Host.app(), "小张");
		// Main shows the favourite "公司" as its place, as after choosing it there
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0788, 30.6603, "锦江区红星路三段8号", "公司");
		main = Host.startMain();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void myPageShowsCountsAndLatestCalls() throws Exception {
		// Three calls to two shops. History keeps one row per shop, so My later counts two, with
		// 1001 newest because it was called last.
		call("028-86001001", "1001", "老街牛肉面");
		call("028-86001002", "1002", "川味小炒");
		call("028-86001001", "1001", "老街牛肉面");
		FavoritesBean shop = new FavoritesBean();
		shop.setUuid(UUID.randomUUID().toString());
		shop.setContactid("1004");
		shop.setContactname("夜宵烧烤");
		DefaultDao.getInstance(Host.app()).saveFavoritesShop(shop);
		// Together with the one favourite shop saved above, My shows (2) addresses and (1) shop.
		twoFavourites();
		MyActivity my = (MyActivity) open(main.get(), Host.PERSON_BUTTON);

		assertEquals("小张", Host.text(my, R.id.my_activity_header_nickname));
		assertEquals("(2)", Host.text(my, R.id.Favoritesaddr_counts));
		assertEquals("(1)", Host.text(my, R.id.Favoritesshop_counts));
		// two shops, the latest call first (the header takes position 0), no footer for 10 or fewer
		assertEquals(2, rows(my.phoneList));
		assertEquals("老街牛肉面", rowText(my.phoneList, 1, R.id.phonelist_shopname));
		assertEquals(View.GONE, my.footerLayout.getVisibility());

		// Position 2 is the older shop, 1002, because the header holds 0 and 1001 sits at 1.
		Host.clickRow(my.phoneList, 2);
		assertEquals("1002", Host.nextStarted(1000).getStringExtra("shopid"));

		// Builds row 1's view and taps its dial icon. The dialog's first row dials that shop,
		// which adds a fourth call report after the three made above.
		my.phoneList.getAdapter().getView(1, null, my.phoneList).findViewById(R.id.RL_ico).performClick();
		Host.clickRow(dialogList(), 0);
		assertEquals("tel:028-86001001", Host.nextStarted(1000).getDataString());
		Host.until(() -> server.kept("313").size() == 4);

		// Deleting row 2 (1002) leaves only 1001's history; with one row left, the empty view
		// stays hidden.
		longPress(my.phoneList, 2);
		Host.clickRow(dialogList(), 0);
		assertEquals(1, DefaultDao.getInstance(my).getCallHistoryCount());
		assertEquals(1, rows(my.phoneList));
		assertEquals(View.GONE, my.emptyLayout.getVisibility());
	}

	@Test
	public void callHistoryDeletesClearsAndRefreshesMyPage() throws Exception {
		// Eleven shops with creation times 1000 to 11000, so 商家11 (1011) is newest and one row
		// spills past My's ten.
		for (int i = 1; i <= 11; i++) {
			CallHistoryBean call = new CallHistoryBean();
			call.setUuid(UUID.randomUUID().toString());
			call.setContactId(String.valueOf(1000 + i));
			call.setContactName("商家" + i);
			call.setContactNum("0288600" + (1000 + i));
			call.setCreatTime(1000L * i);
			DefaultDao.getInstance(Host.app()).saveCallHistory(call);
		}
		MyActivity my = (MyActivity) open(main.get(), Host.PERSON_BUTTON);
		// more than 10: the latest 10 and the footer to the full list; no favourites shows no count
		assertEquals(10, rows(my.phoneList));
		assertEquals(View.VISIBLE, my.footerLayout.getVisibility());
		assertEquals("", Host.text(my, R.id.Favoritesaddr_counts));
		assertEquals("", Host.text(my, R.id.Favoritesshop_counts));

		// The full list has no header, so position 0 is the newest call, shop 1011.
		Intent toList = Host.startedBy(my, R.id.xlistview_footer_content);
		MyPhoneListInfoActivity list = (MyPhoneListInfoActivity) Host.launch(toList);
		assertEquals(11, list.callList.getAdapter().getCount());
		Host.clickRow(list.callList, 0);
		assertEquals("1011", Host.nextStarted(1000).getStringExtra("shopid"));

		// Removing the newest call makes 商家10 the head of the remaining ten.
		longPress(list.callList, 0);
		Host.clickRow(dialogList(), 0);
		assertEquals(10, list.callList.getAdapter().getCount());
		assertEquals("商家10", rowText(list.callList, 0, R.id.phonelist_shopname));

		// The title's right button clears every call, both in the list and in storage.
		list.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals(0, list.callList.getAdapter().getCount());
		assertEquals(0, DefaultDao.getInstance(list).getCallHistoryCount());

		list.findViewById(R.id.title_left_button_layout).performClick();
		// Hands the list's result to My, which must reload to show no rows, hide the footer and
		// show the empty view.
		Host.returnResult(my, toList, list);
		assertEquals(0, rows(my.phoneList));
		assertEquals(View.GONE, my.footerLayout.getVisibility());
		assertEquals(View.VISIBLE, my.emptyLayout.getVisibility());
	}

	@Test
	public void favouriteAddressesAddThroughTheMapAndDelete() throws Exception {
		twoFavourites();
		// Main shows the favourite's name because setup stored its location under that alias.
		assertEquals("公司", Host.text(main.get(), R.id.main_activity_bottom_address));
		MyActivity my = (MyActivity) open(main.get(), Host.PERSON_BUTTON);
		Intent toFavourites = Host.startedBy(my, R.id.my_activity_header_buttonlayout_Favoritesaddr);
		MyFavoriteAddrActivity favourites = (MyFavoriteAddrActivity) Host.launch(toFavourites);
		// The adapter has one row beyond the favourites, so the count less one gives the two
		// saved. Row 1 is 公司 because it was created after 家.
		assertEquals(2, favourites.addrList.getAdapter().getCount() - 1);
		assertEquals("公司", rowText(favourites.addrList, 1, R.id.my_favoriteaddr_name));
		assertEquals("继续添加", favourites.addText.getText().toString());

		Intent toMap = Host.startedBy(favourites, R.id.RL_favorite_add);
		// The extra from=2 marks the map as opened to add a favourite; the rename path below
		// passes 3.
		assertEquals(2, toMap.getIntExtra("from", 0));
		LocationMapActivity map = (LocationMapActivity) Host.launch(toMap);
		// Waits until the address shown for the map's position reads the expected street.
		Host.until(() -> "武侯区科华北路".equals(map.addressText.getText().toString()));
		map.bottomButton.performClick();
		// the favourites popup: their names, then the row for a new one; an empty or taken (trimmed) name is refused
		ListView popup = dialogList();
		assertEquals("家", rowText(popup, 0, R.id.list_dialog_text));
		// Row 2 follows 家 and 公司, so it is the row for a new name.
		Host.clickRow(popup, 2);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("请输入常用地名称", ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.dialog_content_edittext)).setText("公司 ");
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.dialog_content_edittext)).setText("学校");
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		// An accepted name finishes the map; passing its result on lets the favourites list reload
		// to three.
		assertTrue(map.isFinishing());
		Host.returnResult(favourites, toMap, map);
		assertEquals(3, favourites.addrList.getAdapter().getCount() - 1);
		assertEquals("武侯区科华北路", location("学校").getAddress());

		// Long press on row 1 (公司), pick delete, then confirm. The short run gives the deletion
		// time to reach the list.
		longPress(favourites.addrList, 1);
		Host.clickRow(dialogList(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
		Host.run(100);
		assertEquals(2, favourites.addrList.getAdapter().getCount() - 1);
		assertNull(location("公司"));

		favourites.findViewById(R.id.title_left_button_layout).performClick();
		Host.returnResult(my, toFavourites, favourites);
		assertEquals("(2)", Host.text(my, R.id.Favoritesaddr_counts));
		// Main showed the deleted favourite by its name; now it shows the address
		main.pause().resume();
		assertEquals("锦江区红星路三段8号", Host.text(main.get(), R.id.main_activity_bottom_address));
	}

	@Test
	public void favouriteAddressRenamesAndMovesThroughTheMap() throws Exception {
		twoFavourites();
		MyActivity my = (MyActivity) open(main.get(), Host.PERSON_BUTTON);
		MyFavoriteAddrActivity favourites = (MyFavoriteAddrActivity) open(my,
				R.id.my_activity_header_buttonlayout_Favoritesaddr);
		// Row 0 is 家, the older favourite.
		Host.clickRow(favourites.addrList, 0);
		Intent toInfo = Host.nextStarted(1000);
		MyFavoriteAddrInfoActivity info = (MyFavoriteAddrInfoActivity) Host.launch(toInfo);
		assertEquals("家", Host.text(info, R.id.info_name));
		assertEquals("青羊区人民南路一段12号", Host.text(info, R.id.info_addr));

		Intent toModify = Host.startedBy(info, R.id.my_favoriteaddrinfo);
		MyFavoriteAddrModifyActivity modify = (MyFavoriteAddrModifyActivity) Host.launch(toModify);
		assertEquals("家", modify.nameEdit.getText().toString());
		// its own unchanged name is no taken name
		modify.findViewById(R.id.my_favoriteaddrmodify_RL).performClick();
		assertNull(ShadowToast.getTextOfLatestToast());
		modify.nameEdit.setText(" ");
		modify.findViewById(R.id.my_favoriteaddrmodify_RL).performClick();
		assertEquals("请输入常用地名称", ShadowToast.getTextOfLatestToast());
		modify.nameEdit.setText("公司");
		modify.findViewById(R.id.my_favoriteaddrmodify_RL).performClick();
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		modify.nameEdit.setText("老家");
		modify.findViewById(R.id.my_favoriteaddrmodify_RL).performClick();
		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		// Returning the modify screen's result makes info re-read the favourite under its new
		// name.
		Host.returnResult(info, toModify, modify);
		assertEquals("老家", Host.text(info, R.id.info_name));
		assertEquals("青羊区人民南路一段12号", location("老家").getAddress());

		Intent toMap = Host.startedBy(info, R.id.my_favoriteaddrinfo2);
		assertEquals(3, toMap.getIntExtra("from", 0));
		LocationMapActivity map = (LocationMapActivity) Host.launch(toMap);
		Host.drag(map.mapView, -100);
		Host.until(() -> "武侯区科华北路".equals(map.addressText.getText().toString()));
		map.bottomButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
		Host.returnResult(info, toMap, map);
		assertEquals("武侯区科华北路", Host.text(info, R.id.info_addr));
		// moved east, along the drag
		LocationBean moved = location("老家");
		assertEquals("武侯区科华北路", moved.getAddress());
		assertTrue(moved.getLon() > 104.07);
		assertEquals(30.66, moved.getLat(), 1e-5);
		// Still two type-1 favourites: the move updated 老家 in place instead of adding another.
		assertEquals(2, DefaultDao.getInstance(info).getLocationCount(1));
	}

	// ---- input made through the app's own paths ----

	private void call(String number, String shopId, String name) {
		// Calls through Main's own calling path, so the history row and the 313 report are made
		// just as a user's call would make them.
		main.get().callPhone(number, shopId, name);
		Host.run(200);
		// Discards the call intents just started, so a later nextStarted only sees intents from
		// the test's own taps.
		Host.drainStarted();
	}

	private static void twoFavourites() {
		// Creation times 1000 and 2000 fix the list order as 家 first and 公司 second; both share the
		// same coordinates.
		favouriteAddress("家", "青羊区人民南路一段12号", 1000);
		favouriteAddress("公司", "锦江区红星路三段8号", 2000);
	}

	private static void favouriteAddress(String alias, String address, long time) {
		LocationBean bean = Host.favourite(alias, address, 104.07, 30.66);
		bean.setCreattime(time);
		DefaultDao.getInstance(Host.app()).saveLocation(1, bean);
	}

	private static LocationBean location(String alias) {
		// Type 1 is the favourite-address kind used throughout. Returns null when no alias
		// matches, which the delete test relies on.
		for (Object bean : DefaultDao.getInstance(Host.app()).getLocations(1)) {
			if (alias.equals(((LocationBean) bean).getAlias())) {
				return (LocationBean) bean;
			}
		}
		return null;
	}

	// ---- the host's part: the user's taps, the activities started and their results ----

	private static Activity open(Activity activity, int viewId) throws Exception {
		// The short run lets the opened page finish its first load before the test reads it.
		Activity opened = Host.launch(Host.startedBy(activity, viewId));
		Host.run(200);
		return opened;
	}

	/** The call rows of My's list, without its header and footer. */
	private static int rows(ListView list) {
		// Used only for My's call list; the full-list page has neither header nor footer and is
		// counted directly.
		return list.getAdapter().getCount() - 2;
	}

	private static String rowText(ListView list, int position, int id) {
		// Passing a null convertView makes the adapter build a fresh row view to read from.
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static ListView dialogList() {
		// Always returns the newest dialog, so call it right after the tap that shows one.
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
	}

	/** A long press on the row; it must be consumed, or the list also delivers a click that opens the row. */
	private static void longPress(ListView list, int position) {
		assertTrue(list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, list.getAdapter().getItemId(position)));
		// The run lets the dialog opened by the long press appear before dialogList reads it.
		Host.run(100);
	}
}
