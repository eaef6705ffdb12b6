// Stand-in for the Baidu map SDK's engine manager, a map service: it keeps its listener; start() tells the listener (onGetNetworkState(2)) when the device has no network. No key check is made.
package com.baidu.mapapi;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class BMapManager {

	/** onGetNetworkState code: no network connection. */
	public static final int ERROR_NETWORK_CONNECT = 2;

	private final Context context;
	private MKGeneralListener listener;

	public BMapManager(Context context) {
		this.context = context;
	}

	/**
	 * This stub never calls the listener's onGetPermissionState; the Baidu SDK checks the key and
	 * reports the outcome through it.
	 */
	public boolean init(String key, MKGeneralListener listener) {
		this.listener = listener;
		return true;
	}

	public boolean start() {
		ConnectivityManager connectivity = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo network = connectivity == null ? null : connectivity.getActiveNetworkInfo();
		if (listener != null && (network == null || !network.isConnected())) {
			final MKGeneralListener target = listener;
			new Handler(Looper.getMainLooper()).post(new Runnable() {
				@Override
				public void run() {
					target.onGetNetworkState(ERROR_NETWORK_CONNECT);
				}
			});
		}
		return true;
	}

	public Context getContext() {
		return context;
	}
}
