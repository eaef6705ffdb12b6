package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.FavoritesBean;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.List;
import java.util.UUID;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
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

	/** Main's title button to "My" (MainActivity.titlePersonId). */
	private static final int PERSON_BUTTON = 50001;

	private StubServer server;
	private ActivityController<MainActivity> main;

	@Before
	public void startMain() throws Exception {
		server = StubServer.start(80);
		RingVisitSharedPreferences.setUserNick(Host.app(), "小张");
		// Main shows the favourite "公司" as its place, as after choosing it there
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0788, 30.6603, "锦江区红星路三段8号", "公司");
		main = Robolectric.buildActivity(MainActivity.class, new Intent(Host.app(), MainActivity.class)
				.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK)).setup();
		Host.run(300);
		drain();
	}

	@After
	public void stopServer() {
		server.stop();
	}

	@Test
	public void myPageShowsCountsAndLatestCalls() throws Exception {
		call("028-86001001", "1001", "老街牛肉面");
		call("028-86001002", "1002", "川味小炒");
		call("028-86001001", "1001", "老街牛肉面");
		FavoritesBean shop = new FavoritesBean();
		shop.setUuid(UUID.randomUUID().toString());
		shop.setContactid("1004");
		shop.setContactname("夜宵烧烤");
		DefaultDao.getInstance(Host.app()).saveFavoritesShop(shop);
		twoFavourites();
		MyActivity my = (MyActivity) open(main.get(), PERSON_BUTTON);

		assertEquals("小张", text(my, R.id.my_activity_header_nickname));
		assertEquals("(2)", text(my, R.id.Favoritesaddr_counts));
		assertEquals("(1)", text(my, R.id.Favoritesshop_counts));
		// two shops, the latest call first (the header takes position 0), no footer for 10 or fewer
		assertEquals(2, rows(my.phoneList));
		assertEquals("老街牛肉面", rowText(my.phoneList, 1, R.id.phonelist_shopname));
		assertEquals(View.GONE, my.footerLayout.getVisibility());

		clickRow(my.phoneList, 2);
		assertEquals("1002", Host.nextStarted(1000).getStringExtra("shopid"));

		my.phoneList.getAdapter().getView(1, null, my.phoneList).findViewById(R.id.RL_ico).performClick();
		clickRow(dialogList(), 0);
		assertEquals("tel:028-86001001", Host.nextStarted(1000).getDataString());
		Host.run(300);
		assertEquals(4, server.kept("313").size());

		longPress(my.phoneList, 2);
		clickRow(dialogList(), 0);
		assertEquals(1, DefaultDao.getInstance(my).getCallHistoryCount());
		assertEquals(1, rows(my.phoneList));
		assertEquals(View.GONE, my.emptyLayout.getVisibility());
	}

	@Test
	public void callHistoryDeletesClearsAndRefreshesMyPage() throws Exception {
		for (int i = 1; i <= 11; i++) {
			CallHistoryBean call = new CallHistoryBean();
			call.setUuid(UUID.randomUUID().toString());
			call.setContactId(String.valueOf(1000 + i));
			call.setContactName("商家" + i);
			call.setContactNum("0288600" + (1000 + i));
			call.setCreatTime(1000L * i);
			DefaultDao.getInstance(Host.app()).saveCallHistory(call);
		}
		MyActivity my = (MyActivity) open(main.get(), PERSON_BUTTON);
		// more than 10: the latest 10 and the footer to the full list; no favourites shows no count
		assertEquals(10, rows(my.phoneList));
		assertEquals(View.VISIBLE, my.footerLayout.getVisibility());
		assertEquals("", text(my, R.id.Favoritesaddr_counts));
		assertEquals("", text(my, R.id.Favoritesshop_counts));

		Intent toList = startedBy(my, R.id.xlistview_footer_content);
		MyPhoneListInfoActivity list = (MyPhoneListInfoActivity) Host.launch(toList);
		assertEquals(11, list.callList.getAdapter().getCount());
		clickRow(list.callList, 0);
		assertEquals("1011", Host.nextStarted(1000).getStringExtra("shopid"));

		longPress(list.callList, 0);
		clickRow(dialogList(), 0);
		assertEquals(10, list.callList.getAdapter().getCount());
		assertEquals("商家10", rowText(list.callList, 0, R.id.phonelist_shopname));

		list.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals(0, list.callList.getAdapter().getCount());
		assertEquals(0, DefaultDao.getInstance(list).getCallHistoryCount());

		list.findViewById(R.id.title_left_button_layout).performClick();
		returnResult(my, toList, list);
		assertEquals(0, rows(my.phoneList));
		assertEquals(View.GONE, my.footerLayout.getVisibility());
		assertEquals(View.VISIBLE, my.emptyLayout.getVisibility());
	}

	@Test
	public void favouriteAddressesAddThroughTheMapAndDelete() throws Exception {
		twoFavourites();
		assertEquals("公司", text(main.get(), R.id.main_activity_bottom_address));
		MyActivity my = (MyActivity) open(main.get(), PERSON_BUTTON);
		Intent toFavourites = startedBy(my, R.id.my_activity_header_buttonlayout_Favoritesaddr);
		MyFavoriteAddrActivity favourites = (MyFavoriteAddrActivity) Host.launch(toFavourites);
		assertEquals(2, favourites.addrList.getAdapter().getCount() - 1);
		assertEquals("公司", rowText(favourites.addrList, 1, R.id.my_favoriteaddr_name));
		assertEquals("继续添加", favourites.addText.getText().toString());

		Intent toMap = startedBy(favourites, R.id.RL_favorite_add);
		assertEquals(2, toMap.getIntExtra("from", 0));
		LocationMapActivity map = (LocationMapActivity) Host.launch(toMap);
		Host.run(2500);
		assertEquals("武侯区科华北路", map.addressText.getText().toString());
		map.bottomButton.performClick();
		// the favourites popup: their names, then the row for a new one; an empty or taken name is refused
		ListView popup = dialogList();
		assertEquals("家", rowText(popup, 0, R.id.list_dialog_text));
		clickRow(popup, 2);
		Dialog nameDialog = ShadowDialog.getLatestDialog();
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("请输入常用地名称", ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.dialog_content_edittext)).setText("公司");
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		((EditText) nameDialog.findViewById(R.id.dialog_content_edittext)).setText("学校");
		nameDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertTrue(map.isFinishing());
		returnResult(favourites, toMap, map);
		assertEquals(3, favourites.addrList.getAdapter().getCount() - 1);
		assertEquals("武侯区科华北路", location("学校").getAddress());

		longPress(favourites.addrList, 1);
		clickRow(dialogList(), 0);
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
		Host.run(100);
		assertEquals(2, favourites.addrList.getAdapter().getCount() - 1);
		assertNull(location("公司"));

		favourites.findViewById(R.id.title_left_button_layout).performClick();
		returnResult(my, toFavourites, favourites);
		assertEquals("(2)", text(my, R.id.Favoritesaddr_counts));
		// Main showed the deleted favourite by its name; now it shows the address
		main.pause().resume();
		assertEquals("锦江区红星路三段8号", text(main.get(), R.id.main_activity_bottom_address));
	}

	@Test
	public void favouriteAddressRenamesAndMovesThroughTheMap() throws Exception {
		twoFavourites();
		MyActivity my = (MyActivity) open(main.get(), PERSON_BUTTON);
		MyFavoriteAddrActivity favourites = (MyFavoriteAddrActivity) open(my,
				R.id.my_activity_header_buttonlayout_Favoritesaddr);
		clickRow(favourites.addrList, 0);
		Intent toInfo = Host.nextStarted(1000);
		MyFavoriteAddrInfoActivity info = (MyFavoriteAddrInfoActivity) Host.launch(toInfo);
		assertEquals("家", text(info, R.id.info_name));
		assertEquals("青羊区人民南路一段12号", text(info, R.id.info_addr));

		Intent toModify = startedBy(info, R.id.my_favoriteaddrinfo);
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
		returnResult(info, toModify, modify);
		assertEquals("老家", text(info, R.id.info_name));
		assertEquals("青羊区人民南路一段12号", location("老家").getAddress());

		Intent toMap = startedBy(info, R.id.my_favoriteaddrinfo2);
		assertEquals(3, toMap.getIntExtra("from", 0));
		LocationMapActivity map = (LocationMapActivity) Host.launch(toMap);
		drag(map.mapView);
		Host.run(300);
		map.bottomButton.performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.dialog_button_sure).performClick();
		returnResult(info, toMap, map);
		assertEquals("武侯区科华北路", text(info, R.id.info_addr));
		assertEquals("武侯区科华北路", location("老家").getAddress());
		assertEquals(2, DefaultDao.getInstance(info).getLocationCount(1));
	}

	// ---- input made through the app's own paths ----

	private void call(String number, String shopId, String name) {
		main.get().callPhone(number, shopId, name);
		Host.run(200);
		drain();
	}

	private static void twoFavourites() {
		favouriteAddress("家", "青羊区人民南路一段12号", 1000);
		favouriteAddress("公司", "锦江区红星路三段8号", 2000);
	}

	private static void favouriteAddress(String alias, String address, long time) {
		LocationBean bean = new LocationBean();
		bean.setUuid(UUID.randomUUID().toString());
		bean.setAlias(alias);
		bean.setAddress(address);
		bean.setLon(104.07);
		bean.setLat(30.66);
		bean.setType(1);
		bean.setCreattime(time);
		DefaultDao.getInstance(Host.app()).saveLocation(1, bean);
	}

	private static LocationBean location(String alias) {
		for (Object bean : DefaultDao.getInstance(Host.app()).getLocations(1)) {
			if (alias.equals(((LocationBean) bean).getAlias())) {
				return (LocationBean) bean;
			}
		}
		return null;
	}

	// ---- the host's part: the user's taps, the activities started and their results ----

	private static Intent startedBy(Activity activity, int viewId) {
		activity.findViewById(viewId).performClick();
		return Host.nextStarted(1000);
	}

	private static Activity open(Activity activity, int viewId) throws Exception {
		Activity opened = Host.launch(startedBy(activity, viewId));
		Host.run(200);
		return opened;
	}

	private static void returnResult(Activity caller, Intent started, Activity finished) {
		shadowOf(caller).receiveResult(started, shadowOf(finished).getResultCode(), shadowOf(finished).getResultIntent());
		Host.run(200);
	}

	private static void drain() {
		while (shadowOf(Host.app()).getNextStartedActivity() != null) {
		}
	}

	private static void drag(View view) {
		long now = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 100, 100, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_MOVE, 160, 140, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(now, now + 100, MotionEvent.ACTION_UP, 160, 140, 0));
	}

	private static String text(Activity activity, int id) {
		return ((TextView) activity.findViewById(id)).getText().toString();
	}

	/** The call rows of My's list, without its header and footer. */
	private static int rows(ListView list) {
		return list.getAdapter().getCount() - 2;
	}

	private static String rowText(ListView list, int position, int id) {
		return ((TextView) list.getAdapter().getView(position, null, list).findViewById(id)).getText().toString();
	}

	private static ListView dialogList() {
		return (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_list);
	}

	private static void clickRow(ListView list, int position) {
		list.performItemClick(list.getAdapter().getView(position, null, list), position,
				list.getAdapter().getItemId(position));
		Host.run(100);
	}

	private static void longPress(ListView list, int position) {
		list.getOnItemLongClickListener().onItemLongClick(list, list.getAdapter().getView(position, null, list),
				position, list.getAdapter().getItemId(position));
		Host.run(100);
	}
}
