// Stand-in for the Baidu location SDK: the options of a LocationClient.
package com.baidu.location;

public class LocationClientOption {

	boolean openGps = false;
	String coorType = "gcj02";
	int scanSpan = 0;
	String addrType = "";

	public void setOpenGps(boolean openGps) {
		this.openGps = openGps;
	}

	/**
	 * Coordinate system of the fixes ("bd09ll", "bd09", "gcj02"); the stand-in passes on the
	 * device's coordinates as they are.
	 */
	public void setCoorType(String coorType) {
		this.coorType = coorType;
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
