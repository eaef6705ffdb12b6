/*
 * Exercises LocationMapActivity, whose "from" extra tells which caller opened it and so where its
 * result goes. The Geocoder is replaced by Host.StreetGeocoder, so the map's address text is the
 * district and street a test set, joined. idle advances the main looper by whole seconds plus 100
 * ms, which runs delayed lookups without real waiting. Outcomes are read from the shadow's result
 * code and intent, from shared preferences, and from DefaultDao's location lists 0 and 1.
 */
package com.telmerex.ringvisit;

import static com.telmerex.ringvisit.HomeTest.fix;
import static com.telmerex.ringvisit.HomeTest.locationManager;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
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
import org.robolectric.annotation.Config;

/** The map picker, for each caller: Main (0), add a favourite (2) and the shop form (4); MyPageTest takes 2 and 3 from My page. */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = Host.StreetGeocoder.class)
public class LocationMapTest {

	@Test
	public void mapLooksUpTheCentreLocatesTheDeviceAndConfirmsToHome() throws Exception {
		// GPS is off at first, so the map's first attempt to locate fails and shows
		// map_locate_failed.
		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, false);
		MainActivity main = HomeTest.launchMain();
		// Main starts the map by itself when launched. The intent is kept so the result can be
		// delivered against it later.
		Intent open = Host.nextStarted(1000);
		LocationMapActivity map = (LocationMapActivity) Host.launch(open);
		assertEquals(map.getString(R.string.map_locate_failed), addressOf(map));
		Host.StreetGeocoder.setAddress("东城区", "东长安街");
		// Moves the looper 2.1 s; the test relies on the map's centre lookup falling due within
		// that time and picking up the new address.
		idle(2);
		assertEquals("东城区东长安街", addressOf(map));

		locationManager().setProviderEnabled(LocationManager.GPS_PROVIDER, true);
		// HomeTest.fix supplies a device location at this point once the provider is back on.
		fix(30.6642, 104.0735);
		Host.StreetGeocoder.setAddress("青羊区", "人民南路");
		map.findViewById(R.id.map_activity_locate_image).performClick();
		idle(1);
		// The map centre is in microdegrees, so dividing by 1E6 turns 30664200 back into 30.6642.
		assertEquals(30.6642, map.mapView.getMapCenter().getLatitudeE6() / 1E6, 1e-5);
		assertEquals("青羊区人民南路", addressOf(map));

		map.findViewById(R.id.title_right_button_layout).performClick();
		// The title button sets the result synchronously, so it can be read before the looper
		// runs.
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("青羊区人民南路", ((LocationBean) result.getSerializableExtra("location")).getAddress());
		assertEquals("青羊区人民南路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		// Index 0 of the stored pair is the longitude, 104.0735.
		assertEquals(104.0735, RingVisitSharedPreferences.getMainLonLat(Host.app())[0], 1e-4);
		assertEquals(1, DefaultDao.getInstance(Host.app()).getLocations(0).size());
		// Robolectric does not route results between activities, so the map's result is handed to
		// Main by hand.
		shadowOf(main).receiveResult(open, Activity.RESULT_OK, result);
		assertEquals("青羊区人民南路", main.bottomAddressText.getText().toString());
	}

	@Test
	public void pickingATakenAliasMovesThatFavouriteHere() throws Exception {
		// A favourite aliased "家" already exists at another address before the map opens.
		DefaultDao.getInstance(Host.app()).saveLocation(1, Host.favourite("家", "青羊区人民南路", 104.0735, 30.6642));
		LocationMapActivity map = openToAddAFavourite("锦江区", "红星路");
		pick(map.favoritePopup, "家");
		// idle(0) still runs 100 ms of looper tasks, enough for the pick to finish the map.
		idle(0);
		assertTrue(map.isFinishing());
		List<LocationBean> favourites = DefaultDao.getInstance(Host.app()).getLocations(1);
		// Still one favourite: the taken alias moved to the new address instead of adding a second
		// record.
		assertEquals(1, favourites.size());
		assertEquals("家", favourites.get(0).getAlias());
		assertEquals("锦江区红星路", favourites.get(0).getAddress());
	}

	@Test
	public void shopAddressGoesBackToTheShopFormOnly() throws Exception {
		// A main location is preset so the test can show that the shop path leaves it unchanged.
		RingVisitSharedPreferences.setMainLocation(Host.app(), 104.0735, 30.6642, "青羊区人民南路");
		LocationBean shop = new LocationBean();
		shop.setAddress("青羊区人民南路");
		shop.setLon(104.0735);
		shop.setLat(30.6642);
		Intent intent = new Intent(Host.app(), LocationMapActivity.class);
		// 4 marks the shop form as the caller, and locationBean gives the map its starting point.
		intent.putExtra("from", 4);
		intent.putExtra("locationBean", shop);
		LocationMapActivity map = (LocationMapActivity) Host.launch(intent);
		// The favourite button at the bottom is hidden for this caller.
		assertEquals(View.GONE, map.bottomButton.getVisibility());
		Host.StreetGeocoder.setAddress("青羊区", "人民南路一段");
		idle(2);
		map.findViewById(R.id.title_right_button_layout).performClick();
		assertEquals(Activity.RESULT_OK, shadowOf(map).getResultCode());
		Intent result = shadowOf(map).getResultIntent();
		assertEquals("青羊区人民南路一段", ((LocationBean) result.getSerializableExtra("locationBean")).getAddress());
		// The shop result carries only the locationBean key, not the location key the Main path
		// uses.
		assertNull(result.getSerializableExtra("location"));
		assertEquals("青羊区人民南路", RingVisitSharedPreferences.getMainAddress(Host.app()));
		// Nothing is written to list 0 either, unlike the Main path, which adds one record.
		assertEquals(0, DefaultDao.getInstance(Host.app()).getLocations(0).size());
	}

	/** The map as the favourites list opens it, with the centre's address looked up and the favourites popup open. */
	private static LocationMapActivity openToAddAFavourite(String district, String street) throws Exception {
		// 2 marks the favourites list as the caller, which shows the bottom button that opens the
		// favourites popup.
		LocationMapActivity map = (LocationMapActivity) Host.launch(new Intent(Host.app(), LocationMapActivity.class).putExtra("from", 2));
		Host.StreetGeocoder.setAddress(district, street);
		idle(2);
		assertEquals(district + street, addressOf(map));
		map.bottomButton.performClick();
		assertTrue(map.favoritePopup.isShowing());
		return map;
	}

	private static void pick(Dialog popup, String row) {
		// Builds each row afresh and compares its text exactly. The first match is clicked through
		// the list's listener. With no match it fails with AssertionError.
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

	private static String addressOf(LocationMapActivity map) {
		return map.addressText.getText().toString();
	}

	private static void idle(int seconds) {
		// The 1000L makes the product a long. For example, idle(2) advances 2100 ms and idle(0)
		// advances 100 ms.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(seconds * 1000L + 100));
	}
}
