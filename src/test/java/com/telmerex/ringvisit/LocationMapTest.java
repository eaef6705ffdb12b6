package com.telmerex.ringvisit;

import static com.telmerex.ringvisit.HomeTest.address;
import static com.telmerex.ringvisit.HomeTest.favourite;
import static com.telmerex.ringvisit.HomeTest.fix;
import static com.telmerex.ringvisit.HomeTest.locationManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The map picker, for each caller: Main (0), add a favourite (2), move one (3) and the shop form (4). */
@RunWith(RobolectricTestRunner.class)
public class LocationMapTest {

	@Test
	public void mapLooksUpTheCentreLocatesTheDeviceAndConfirmsToHome() throws Exception {
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = HomeTest.launchMain();
		Intent open = Host.nextStarted(1000);
		LocationMapActivity map = (LocationMapActivity) Host.launch(open);
		assertEquals(map.getString(R.string.map_locate_failed), addressOf(map));
		address(map.mkSearch, "东城区", "东长安街");
		idle(2);
		assertEquals("东城区东长安街", addressOf(map));

		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		fix(30.6642, 104.0735);
		address(RingVisitApplication.getInstance().locationClient, "青羊区", "人民南路");
		address(map.mkSearch, "青羊区", "人民南路");
		map.findViewById(R.id.map_activity_locate_image).performClick();
		idle(1);
		assertEquals(30.6642, map.mapView.getMapCenter().getLatitudeE6() / 1E6, 1e-5);
		assertEquals("青羊区人民南路", addressOf(map));

		map.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("青羊区人民南路", ((LocationBean) result.getSerializableExtra("location")).getAddress());
		assertEquals("青羊区人民南路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		assertEquals(104.0735, RingVisitSharedPreferences.getMainLonLat(Host.app())[0], 1e-4);
		assertEquals(1, DefaultDao.getInstance(Host.app()).getLocations(0).size());
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals("青羊区人民南路", main.bottomAddressText.getText().toString());
	}

	@Test
	public void newFavouriteIsRefusedUnderATakenAliasAndSavedUnderAFreeOne() throws Exception {
		DefaultDao.getInstance(Host.app()).saveLocation(1, favourite("家", "青羊区人民南路", 104.0735, 30.6642));
		LocationMapActivity map = openToAddAFavourite("锦江区", "红星路");
		pick(map.favoritePopup, map.getString(R.string.map_new_favorite));
		idle(0);
		Dialog alias = map.pendingDialog2;
		assertTrue(alias.isShowing());

		((EditText) alias.findViewById(R.id.dialog_content_edittext)).setText("家 ");
		alias.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals("名称已存在", ShadowToast.getTextOfLatestToast());
		assertFalse(map.isFinishing());
		assertEquals(1, DefaultDao.getInstance(Host.app()).getLocations(1).size());

		((EditText) alias.findViewById(R.id.dialog_content_edittext)).setText("公司");
		alias.findViewById(R.id.dialog_button_sure).performClick();
		assertTrue(map.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		List<LocationBean> favourites = DefaultDao.getInstance(Host.app()).getLocations(1);
		assertEquals(2, favourites.size());
		assertEquals("公司", favourites.get(1).getAlias());
		assertEquals("锦江区红星路", favourites.get(1).getAddress());
	}

	@Test
	public void pickingATakenAliasMovesThatFavouriteHere() throws Exception {
		DefaultDao.getInstance(Host.app()).saveLocation(1, favourite("家", "青羊区人民南路", 104.0735, 30.6642));
		LocationMapActivity map = openToAddAFavourite("锦江区", "红星路");
		pick(map.favoritePopup, "家");
		idle(0);
		assertTrue(map.isFinishing());
		List<LocationBean> favourites = DefaultDao.getInstance(Host.app()).getLocations(1);
		assertEquals(1, favourites.size());
		assertEquals("家", favourites.get(0).getAlias());
		assertEquals("锦江区红星路", favourites.get(0).getAddress());
	}

	@Test
	public void favouriteMovesToWhereTheMapIsDragged() throws Exception {
		LocationBean home = favourite("家", "青羊区人民南路", 104.0735, 30.6642);
		DefaultDao.getInstance(Host.app()).saveLocation(1, home);
		Intent intent = new Intent(Host.app(), LocationMapActivity.class);
		intent.putExtra("locationBean", home);
		intent.putExtra("from", 3);
		LocationMapActivity map = (LocationMapActivity) Host.launch(intent);
		assertEquals("青羊区人民南路", addressOf(map));
		address(map.mkSearch, "锦江区", "红星路");
		drag(map.mapView, -100);
		idle(0);
		assertEquals("锦江区红星路", addressOf(map));

		map.bottomButton.performClick();
		map.changeFavoriteDialog.findViewById(R.id.dialog_button_sure).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		LocationBean moved = (LocationBean) shadowOf(map).getResultIntent().getSerializableExtra("locationBean");
		assertEquals(home.getUuid(), moved.getUuid());
		List<LocationBean> favourites = DefaultDao.getInstance(Host.app()).getLocations(1);
		assertEquals(1, favourites.size());
		assertEquals("锦江区红星路", favourites.get(0).getAddress());
		assertTrue(favourites.get(0).getLon() > 104.0735);
		assertEquals(30.6642, favourites.get(0).getLat(), 1e-5);
	}

	@Test
	public void shopAddressGoesBackToTheShopFormOnly() throws Exception {
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0735, 30.6642, "青羊区人民南路");
		LocationBean shop = new LocationBean();
		shop.setAddress("青羊区人民南路");
		shop.setLon(104.0735);
		shop.setLat(30.6642);
		Intent intent = new Intent(Host.app(), LocationMapActivity.class);
		intent.putExtra("from", 4);
		intent.putExtra("locationBean", shop);
		LocationMapActivity map = (LocationMapActivity) Host.launch(intent);
		assertEquals(View.GONE, map.bottomButton.getVisibility());
		address(map.mkSearch, "青羊区", "人民南路一段");
		idle(2);
		map.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("青羊区人民南路一段", ((LocationBean) result.getSerializableExtra("locationBean")).getAddress());
		assertNull(result.getSerializableExtra("location"));
		assertEquals("青羊区人民南路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		assertEquals(0, DefaultDao.getInstance(Host.app()).getLocations(0).size());
	}

	/** The map as the favourites list opens it, with the centre's address looked up and the favourites popup open. */
	private static LocationMapActivity openToAddAFavourite(String district, String street) throws Exception {
		LocationMapActivity map = (LocationMapActivity) Host.launch(new Intent(Host.app(), LocationMapActivity.class).putExtra("from", 2));
		address(map.mkSearch, district, street);
		idle(2);
		assertEquals(district + street, addressOf(map));
		map.bottomButton.performClick();
		assertTrue(map.favoritePopup.isShowing());
		return map;
	}

	private static void pick(Dialog popup, String row) {
		ListView list = (ListView) popup.findViewById(R.id.dialog_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View view = list.getAdapter().getView(i, null, list);
			if (row.equals(((TextView) view.findViewById(R.id.list_dialog_text)).getText().toString())) {
				list.performItemClick(view, i, list.getAdapter().getItemId(i));
				return;
			}
		}
		throw new AssertionError("no row " + row);
	}

	private static void drag(View view, int dx) {
		float x = view.getWidth() / 2f;
		float y = view.getHeight() / 2f;
		long t = SystemClock.uptimeMillis();
		view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_MOVE, x + dx / 2f, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 100, MotionEvent.ACTION_MOVE, x + dx, y, 0));
		view.dispatchTouchEvent(MotionEvent.obtain(t, t + 150, MotionEvent.ACTION_UP, x + dx, y, 0));
	}

	private static String addressOf(LocationMapActivity map) {
		return map.addressText.getText().toString();
	}

	private static void idle(int seconds) {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
	}
}
