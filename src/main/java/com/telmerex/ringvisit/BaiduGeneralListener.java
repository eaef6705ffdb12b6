/*
 * Handles the map SDK's general callbacks: network-state reports are ignored, and a permission
 * result of 300 turns off the application's debug flag and logs it.
 */
package com.telmerex.ringvisit;

import com.baidu.mapapi.MKGeneralListener;
import com.telmerex.ringvisit.util.Logger;

public class BaiduGeneralListener implements MKGeneralListener {

	@Override
	public void onGetNetworkState(int iError) {
	}

	@Override
	public void onGetPermissionState(int iError) {
		// 300: 授权Key错误
		if (iError == 300) {
			RingVisitApplication.isDebug=false;
			Logger.debug("tag", "baidu key is wrong");
		}
	}

}
