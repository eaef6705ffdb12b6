// Stand-in for the Baidu location SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	int scanSpan = 0;
	String addrType = "";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Coordinate system of the fixes ("bd09ll", "bd09", "gcj02"): ignored, the stand-in passes on the
	 * device's coordinates as they are, so it keeps nothing.
	 */
	public void setCoorType(String coorType) {
	}

	/**
	 * Milliseconds between fixes; below 1000 a started client gives one fix per request.
	 */
	public void setScanSpan(int scanSpan) {
		this.scanSpan = scanSpan;
	}

	/**
	 * "all" asks for the address of each fix.
	 */
	public void setAddrType(String addrType) {
		this.addrType = addrType;
	}
}
