// Stand-in for the Baidu location SDK's client, a device: it hands on to Android's LocationManager (the last
// known fix of the GPS, then the network provider) and Geocoder (the fix's address), and delivers a BDLocation
// to the registered listeners on the main thread. With no known fix it waits for the next fix of an enabled
// provider; with no provider enabled it gives a BDLocation of type 62.
package com.baidu.location;

import android.content.Context;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class LocationClient {

	private final Context context;
	private final Geocoder geocoder;
	private final Handler mainHandler = new Handler(Looper.getMainLooper());
	private final List<BDLocationListener> listeners = new ArrayList<BDLocationListener>();
	private LocationClientOption option = new LocationClientOption();
	private boolean started = false;
	private boolean pending = false;

	private final Runnable deliver = new Runnable() {
		@Override
		public void run() {
			pending = false;
			if (!started) {
				return;
			}
			BDLocation location = locate();
			if (location != null) {
				answer(location);
			}
		}
	};

	/** The next fix of a provider, awaited while none is known. */
	private final LocationListener update = new LocationListener() {
		@Override
		public void onLocationChanged(Location fix) {
			manager().removeUpdates(this);
			if (started) {
				answer(describe(fix, LocationManager.GPS_PROVIDER.equals(fix.getProvider()) ? BDLocation.TypeGpsLocation
						: BDLocation.TypeNetWorkLocation));
			}
		}

		@Override
		public void onStatusChanged(String provider, int status, Bundle extras) {
		}

		@Override
		public void onProviderEnabled(String provider) {
		}

		@Override
		public void onProviderDisabled(String provider) {
		}
	};

	public LocationClient(Context context) {
		this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
		this.geocoder = new Geocoder(this.context, Locale.CHINA);
	}

	public void registerLocationListener(BDLocationListener listener) {
		listeners.add(listener);
	}

	public void setLocOption(LocationClientOption option) {
		this.option = option;
	}

	public boolean isStarted() {
		return started;
	}

	/**
	 * Starts the client; it gives a first fix.
	 */
	public void start() {
		if (!started) {
			started = true;
			schedule();
		}
	}

	public void stop() {
		started = false;
		pending = false;
		mainHandler.removeCallbacks(deliver);
		if (manager() != null) {
			manager().removeUpdates(update);
		}
	}

	/**
	 * Asks a started client for a fix: 0 when asked (one fix answers requests made before it
	 * arrives), 1 when the client is not started.
	 */
	public int requestLocation() {
		// Only 0 and 1 ever come back from this stub; the Baidu SDK has further codes, such as one
		// for requests made too often.
		if (!started) {
			return 1;
		}
		schedule();
		return 0;
	}

	private void schedule() {
		if (!pending) {
			pending = true;
			mainHandler.post(deliver);
		}
	}

	private void answer(BDLocation location) {
		for (BDLocationListener listener : new ArrayList<BDLocationListener>(listeners)) {
			// Only onReceiveLocation is ever called; this stub never calls onReceivePoi, which the
			// Baidu SDK uses to answer a request for points of interest.
			listener.onReceiveLocation(location);
		}
		if (started && option.scanSpan >= 1000) {
			pending = true;
			mainHandler.postDelayed(deliver, option.scanSpan);
		}
	}

	private LocationManager manager() {
		return (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
	}

	/**
	 * The last known fix; null while an enabled provider is asked for its next one.
	 */
	private BDLocation locate() {
		Location fix = null;
		int type = BDLocation.TypeCriteriaException;
		LocationManager manager = manager();
		try {
			if (manager != null && option.openGps) {
				fix = manager.getLastKnownLocation(LocationManager.GPS_PROVIDER);
				type = BDLocation.TypeGpsLocation;
			}
			if (manager != null && fix == null) {
				fix = manager.getLastKnownLocation(LocationManager.NETWORK_PROVIDER);
				type = BDLocation.TypeNetWorkLocation;
			}
			if (manager != null && fix == null) {
				for (String provider : new String[] { LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER }) {
					if ((option.openGps || !LocationManager.GPS_PROVIDER.equals(provider)) && manager.isProviderEnabled(provider)) {
						manager.requestLocationUpdates(provider, 0, 0f, update, Looper.getMainLooper());
						return null;
					}
				}
			}
		} catch (SecurityException e) {
			fix = null;
		}
		// Only 61, 161 and 62 ever come from this stub; the Baidu SDK reports more codes, such as
		// 63 for a failed network fix.
		if (fix == null) {
			BDLocation result = new BDLocation();
			result.locType = BDLocation.TypeCriteriaException;
			result.time = format(System.currentTimeMillis());
			return result;
		}
		return describe(fix, type);
	}

	private BDLocation describe(Location fix, int type) {
		BDLocation result = new BDLocation();
		result.locType = type;
		result.latitude = fix.getLatitude();
		result.longitude = fix.getLongitude();
		result.radius = fix.getAccuracy();
		result.time = format(fix.getTime());
		if ("all".equals(option.addrType) && Geocoder.isPresent()) {
			try {
				List<Address> addresses = geocoder.getFromLocation(fix.getLatitude(), fix.getLongitude(), 1);
				if (addresses != null && !addresses.isEmpty()) {
					Address address = addresses.get(0);
					String district = address.getSubLocality() != null ? address.getSubLocality() : address.getLocality();
					result.district = district != null ? district : "";
					result.street = address.getThoroughfare() != null ? address.getThoroughfare() : "";
					result.addrStr = address.getMaxAddressLineIndex() >= 0 ? address.getAddressLine(0) : result.district + result.street;
				}
			} catch (Exception e) {
				// no address for this fix: the address fields stay empty
			}
		}
		return result;
	}

	private static String format(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(new Date(time));
	}
}
