// Stand-in for the Baidu map SDK: told by BMapManager of the network state and of the key check.
package com.baidu.mapapi;

public interface MKGeneralListener {

	void onGetNetworkState(int iError);

	void onGetPermissionState(int iError);
}
