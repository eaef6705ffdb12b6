/*
 * Tests Main under Robolectric: the kind grid, locating on start, changing the address and
 * quitting with back. The grid starts from a built-in list, then a server tree fetched from the
 * StubServer replaces it and is cached in class.act under AppConstants.dataDir, with its timestamp
 * kept in preferences. Location comes from the shadow LocationManager, whose last GPS fix fix()
 * sets, and from the Host.StreetGeocoder shadow, whose address the tests choose. Native graphics
 * mode lets downloaded icons decode into real bitmaps, and storage is mounted through Host before
 * each test.
 */
package com.telmerex.ringvisit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.Vibrator;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppConstants;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLocationManager;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** Home: the kind grid, the automatic location, the change of address and back-to-quit. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(shadows = Host.StreetGeocoder.class)
public class HomeTest {

	/**
	 * A cached tree in the form the app keeps: two top-level kinds that the grid orders by
	 * homeorder, so 开锁 (1) comes before 送水 (2), and a timestamp equal to the one the test stores
	 * in preferences.
	 */
	private static final String TREE = "{\"cmd\":115,\"status\":0,\"data\":{\"timestamp\":\"20131008093000\",\"class\":["
			+ "{\"classid\":\"1\",\"name\":\"送水\",\"icon\":\"http://d.app.example/resource/sysicon/class26.png\",\"homeorder\":2},"
			+ "{\"classid\":\"2\",\"name\":\"开锁\",\"homeorder\":1,\"subclass\":[{\"classid\":\"21\",\"name\":\"换锁\",\"homeorder\":0}]}]}}";

	@Test
	public void kindGridIsRefreshedFromTheServerCachedAndOpensAKind() throws Exception {
		storeLocation();
		// Deleting the cache makes Main start from its built-in kinds, which the first assertion
		// checks.
		File cache = new File(AppConstants.dataDir, "class.act");
		cache.delete();
		StubServer server = StubServer.start(80);
		try {
			MainActivity main = launchMain();
			// the built-in list, then the server's tree with its new kind (the reply may already be in)
			assertTrue(labels(main).contains("蔬菜肉"));
			// The new kind appears once the server's reply is handled; the same text then sits in
			// the cache file and its timestamp in preferences.
			Host.until(() -> labels(main).contains("维修服务"));
			assertTrue(new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8).contains("维修服务"));
			assertEquals("20131008093000", RingVisitSharedPreferences.getMainClassTimeStamp(Host.app()));
			// its icon is no drawable of the app: it is fetched from the server
			ImageView icon = (ImageView) ((ViewGroup) ((ViewGroup) cell(main, "维修服务")).getChildAt(0)).getChildAt(0);
			// Native graphics gives the downloaded bitmap its real width, so the wait ends only on
			// a decoded image.
			Host.until(() -> icon.getDrawable() instanceof BitmapDrawable
					&& ((BitmapDrawable) icon.getDrawable()).getBitmap().getWidth() == 72);

			cell(main, "维修服务").performClick();
			Intent list = Host.nextStarted(1000);
			assertEquals(MerchantListActivity.class.getName(), list.getComponent().getClassName());
			assertEquals("1050114", list.getStringExtra("classid"));
			assertEquals(13, list.getIntExtra("now", -1));
			assertTrue(list.getStringExtra("item").contains("维修服务"));
		} finally {
			server.stop();
		}
	}

	@Test
	public void currentCachedTreeIsKeptWhenTheServerSendsNoNewerOne() throws Exception {
		storeLocation();
		File cache = new File(AppConstants.dataDir, "class.act");
		// The parent directory is created so that the write below cannot fail on a missing folder.
		cache.getParentFile().mkdirs();
		Files.write(cache.toPath(), TREE.getBytes(StandardCharsets.UTF_8));
		RingVisitSharedPreferences.setMainClassTimestamp(Host.app(), "20131008093000");
		StubServer server = StubServer.start(80);
		try {
			MainActivity main = launchMain();
			assertEquals(Arrays.asList("开锁", "送水"), labels(main));
			// Allows time for the server's reply; the grid and the file stay as they were, byte
			// for byte.
			Host.run(1500);
			assertEquals(Arrays.asList("开锁", "送水"), labels(main));
			assertEquals(TREE, new String(Files.readAllBytes(cache.toPath()), StandardCharsets.UTF_8));
		} finally {
			server.stop();
		}
	}

	@Test
	public void locatesOnStartWhenNoLocationIsStored() throws Exception {
		// fix takes latitude first, while preferences give longitude first, so [0] below is
		// 104.0735.
		fix(30.6642, 104.0735);
		Host.StreetGeocoder.setAddress("青羊区", "人民南路");
		MainActivity main = launchMain();
		assertEquals("青羊区人民南路", main.bottomAddressText.getText().toString());
		assertEquals("青羊区人民南路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		assertEquals(104.0735, RingVisitSharedPreferences.getMainLonLat(Host.app())[0], 1e-4);
		assertEquals(30.6642, RingVisitSharedPreferences.getMainLonLat(Host.app())[1], 1e-4);
		List<LocationBean> history = DefaultDao.getInstance(Host.app()).getLocations(0);
		assertEquals(1, history.size());
		assertEquals("青羊区人民南路", history.get(0).getAddress());
		// A successful fix starts no other screen.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void failedFixShowsItsMessageAndOpensTheMap() throws Exception {
		// With GPS off the failure comes at once: the failure text shows and the map opens from
		// Main.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = launchMain();
		assertEquals(main.getString(R.string.main_locate_failed), main.bottomAddressText.getText().toString());
		assertMapOpenedFromMain(Host.nextStarted(1000));
		assertEquals("", RingVisitSharedPreferences.getMainAddress(Host.app()));
		// without a location a kind opens the map as well
		cell(main, "中式快餐").performClick();
		assertMapOpenedFromMain(Host.nextStarted(1000));
	}

	@Test
	public void noFixWithin15SecondsTimesOutToTheMap() throws Exception {
		// GPS stays on but gives no fix, so Main keeps locating.
		MainActivity main = launchMain();
		assertEquals(main.getString(R.string.main_locating), main.bottomAddressText.getText().toString());
		cell(main, "中式快餐").performClick();
		// Kinds wait for a location: the tap only shows a toast and starts nothing.
		assertEquals(main.getString(R.string.main_item_locate_tips), ShadowToast.getTextOfLatestToast());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		// Fifteen seconds of main-looper time end the wait as a failure and open the map.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(15));
		assertEquals(main.getString(R.string.main_locate_failed), main.bottomAddressText.getText().toString());
		assertMapOpenedFromMain(Host.nextStarted(1000));
		// a fix that comes after the timeout is not taken
		Location late = new Location(LocationManager.GPS_PROVIDER);
		late.setLatitude(30.6);
		late.setLongitude(104.0);
		locationManager().simulateLocation(late);
		Host.run(200);
		// The fix that came after the timeout leaves the stored address empty.
		assertEquals("", RingVisitSharedPreferences.getMainAddress(Host.app()));
	}

	@Test
	public void pickedAddressBecomesTheMainLocation() throws Exception {
		storeLocation();
		// Saved under 1, this entry is listed under the favourites heading.
		DefaultDao.getInstance(Host.app()).saveLocation(1, Host.favourite("公司", "武侯区天府大道", 104.06, 30.54));
		MainActivity main = launchMain();
		main.findViewById(R.id.main_activity_bottom_layout).performClick();
		Intent change = Host.nextStarted(1000);
		assertEquals(ChangeAddressActivity.class.getName(), change.getComponent().getClassName());
		ChangeAddressActivity activity = (ChangeAddressActivity) Host.launch(change);
		ListView list = (ListView) activity.findViewById(R.id.change_address_list);
		// The header shows the current address, then comes the section title, then each favourite
		// as alias (address).
		assertEquals(Arrays.asList("青羊区人民南路", "常用地址", "公司 (武侯区天府大道)"), rows(list));

		// Picking a row finishes the screen with RESULT_OK and makes the favourite the main
		// location, alias included.
		click(list, "公司 (武侯区天府大道)");
		assertTrue(activity.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
		assertEquals("公司", RingVisitSharedPreferences.getMainAlias(Host.app()));
		assertEquals("武侯区天府大道", RingVisitSharedPreferences.getMainAddress(Host.app()));
		assertEquals(104.06, RingVisitSharedPreferences.getMainLonLat(Host.app())[0], 1e-4);
		// kept as a recent address as well
		assertEquals(1, DefaultDao.getInstance(Host.app()).getLocations(0).size());
		// Main receives the change through this result, and its bottom line then shows the alias.
		shadowOf(main).receiveResult(change, Activity.RESULT_OK, shadowOf(activity).getResultIntent());
		assertEquals("公司", main.bottomAddressText.getText().toString());
	}

	@Test
	public void historyKeepsTheThreeNewestAddresses() throws Exception {
		storeLocation();
		ChangeAddressActivity activity = (ChangeAddressActivity) Host.launch(new Intent(Host.app(), ChangeAddressActivity.class));
		String[] streets = { "一环路", "二环路", "三环路", "四环路" };
		for (int i = 0; i < streets.length; i++) {
			// Each round gives a fresh fix and street, and relocating shows the new address in the
			// header at once.
			fix(30.6 + i / 100.0, 104.0 + i / 100.0);
			Host.StreetGeocoder.setAddress("锦江区", streets[i]);
			activity.findViewById(R.id.change_address_relocation).performClick();
			Host.run(100);
			assertEquals("锦江区" + streets[i], ((TextView) activity.findViewById(R.id.change_address_header_text)).getText().toString());
		}
		assertEquals("锦江区四环路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		ListView list = (ListView) activity.findViewById(R.id.change_address_list);
		// Header, title, then the history newest first: four relocations keep three, and the first
		// street is dropped.
		assertEquals(Arrays.asList("锦江区四环路", "历史地址", "锦江区四环路", "锦江区三环路", "锦江区二环路"), rows(list));
		assertEquals(3, DefaultDao.getInstance(Host.app()).getLocations(0).size());
	}

	@Test
	public void backWarnsAndVibratesThenASecondPressWithin2SecondsQuits() throws Exception {
		storeLocation();
		MainActivity main = launchMain();
		Vibrator vibrator = (Vibrator) Host.app().getSystemService(Context.VIBRATOR_SERVICE);
		back(main);
		assertEquals(main.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
		assertEquals(100, shadowOf(vibrator).getMilliseconds());
		assertFalse(main.isFinishing());
		// too late: it only warns again
		Host.sleep(2100);
		// Clearing the toasts makes the check below see this press's toast, not the earlier one.
		ShadowToast.reset();
		back(main);
		assertEquals(main.getString(R.string.quit_tips), ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
		// Within the window the second press finishes Main.
		back(main);
		assertTrue(main.isFinishing());
	}

	private static void back(Activity activity) {
		// A single down event counts as one press.
		activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
	}

	private static void assertMapOpenedFromMain(Intent intent) {
		assertEquals(LocationMapActivity.class.getName(), intent.getComponent().getClassName());
		// from 0 marks the map as opened by Main; the add-shop picker uses 4.
		assertEquals(0, intent.getIntExtra("from", -1));
	}

	/** The texts of the list's rows, header included. */
	private static List<String> rows(ListView list) {
		List<String> rows = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			// Row 0 is the header and keeps its text under its own id.
			rows.add(((TextView) row.findViewById(i == 0 ? R.id.change_address_header_text : R.id.change_address_list_text)).getText().toString());
		}
		return rows;
	}

	private static void click(ListView list, String text) {
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (rows(list).get(i).equals(text)) {
				// Clicks through the list so that its item-click listener runs, as a tap would.
				list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + text);
	}

	static ShadowLocationManager locationManager() {
		return shadowOf((LocationManager) Host.app().getSystemService(Context.LOCATION_SERVICE));
	}

	/** The device's last GPS fix. */
	static void fix(double lat, double lon) {
		Location fix = new Location(LocationManager.GPS_PROVIDER);
		fix.setLatitude(lat);
		fix.setLongitude(lon);
		fix.setTime(System.currentTimeMillis());
		locationManager().setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
	}

	@Before
	public void mountSdCard() {
		// Runs before every test, so each one starts with storage mounted.
		Host.mountSdCard();
	}

	private static void storeLocation() {
		// Longitude first; with a stored location Main has an address from the start.
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0735, 30.6642, "青羊区人民南路");
	}

	static MainActivity launchMain() throws Exception {
		return (MainActivity) Host.launch(new Intent(Host.app(), MainActivity.class));
	}

	/** The kind cells' labels, in grid order. */
	private static List<String> labels(MainActivity main) {
		List<String> labels = new ArrayList<String>();
		for (int i = 0; i < main.contentLayout.getChildCount(); i++) {
			View cell = main.contentLayout.getChildAt(i);
			// A cell's label id is its own id plus 20000: cell 10003 holds label 30003.
			labels.add(((TextView) cell.findViewById(cell.getId() - 10000 + 30000)).getText().toString());
		}
		return labels;
	}

	private static View cell(MainActivity main, String label) {
		for (int i = 0; i < main.contentLayout.getChildCount(); i++) {
			View cell = main.contentLayout.getChildAt(i);
			if (label.equals(((TextView) cell.findViewById(cell.getId() - 10000 + 30000)).getText().toString())) {
				return cell;
			}
		}
		throw new AssertionError("no cell " + label);
	}
}
