// Stand-in for the Baidu map SDK's search service: reverseGeocode hands on to android.location.Geocoder and
// gives the listener an MKAddrInfo (type 1) on the main thread, or error 100 when no address is found.
package com.baidu.mapapi.search;

import android.location.Address;
import android.location.Geocoder;
import android.os.Handler;
import android.os.Looper;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.List;
import java.util.Locale;

public class MKSearch {

	/** onGetAddrResult error: no result. */
	public static final int ERROR_RESULT_NOT_FOUND = 100;

	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private Geocoder geocoder;
	private MKSearchListener listener;

	public boolean init(BMapManager manager, MKSearchListener listener) {
		this.geocoder = new Geocoder(manager.getContext(), Locale.CHINA);
		this.listener = listener;
		return true;
	}

	/**
	 * Looks up the address at point: 0 when the search is under way, -1 before init.
	 */
	public int reverseGeocode(final GeoPoint point) {
		if (listener == null) {
			return -1;
		}
		final MKSearchListener target = listener;
		final Geocoder lookupGeocoder = geocoder;
		mainHandler.post(new Runnable() {
			@Override
			public void run() {
				MKAddrInfo info = lookup(lookupGeocoder, point);
				target.onGetAddrResult(info, info == null ? ERROR_RESULT_NOT_FOUND : 0);
			}
		});
		return 0;
	}

	private static MKAddrInfo lookup(Geocoder geocoder, GeoPoint point) {
		// Without a Geocoder backend on the device, every search in this stub ends in error 100;
		// the Baidu search service needs no such backend.
		if (!Geocoder.isPresent()) {
			return null;
		}
		List<Address> addresses;
		try {
			addresses = geocoder.getFromLocation(point.getLatitudeE6() / 1E6,
					point.getLongitudeE6() / 1E6, 1);
		} catch (Exception e) {
			return null;
		}
		if (addresses == null || addresses.isEmpty()) {
			return null;
		}
		Address address = addresses.get(0);
		MKGeocoderAddressComponent component = new MKGeocoderAddressComponent();
		component.district = address.getSubLocality() != null ? address.getSubLocality()
				: (address.getLocality() != null ? address.getLocality() : "");
		component.street = address.getThoroughfare();
		MKAddrInfo info = new MKAddrInfo();
		info.type = MKAddrInfo.MK_REVERSEGEOCODE;
		info.geoPt = point;
		info.addressComponents = component;
		info.strAddr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0)
				: component.district + (component.street != null ? component.street : "");
		return info;
	}
}
