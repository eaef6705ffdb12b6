// Stand-in for the Baidu map SDK's engine manager, a map service: it keeps its key, listener and started
// state; start() tells the listener (onGetNetworkState(2)) when the device has no network. No key check is made.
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
	private String key;
	private MKGeneralListener listener;
	private boolean started = false;

	public BMapManager(Context context) {
		this.context = context;
	}

	public boolean init(String key, MKGeneralListener listener) {
		this.key = key;
		this.listener = listener;
		return true;
	}

	public boolean start() {
		started = true;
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

	public boolean stop() {
		started = false;
		return true;
	}

	public void destroy() {
		started = false;
		listener = null;
		key = null;
	}

	public boolean isStarted() {
		return started;
	}

	public Context getContext() {
		return context;
	}
}
