// Stand-in for the Baidu location SDK: one location result.
// Type codes: 61 GPS fix, 161 network fix, 62 no fix.
package com.baidu.location;

public class BDLocation {

	public static final int TypeGpsLocation = 61;
	public static final int TypeCriteriaException = 62;
	public static final int TypeNetWorkLocation = 161;

	int locType = TypeCriteriaException;
	double latitude;
	double longitude;
	float radius;
	String time;
	String addrStr = "";
	String district = "";
	String street = "";

	public int getLocType() {
		return locType;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public float getRadius() {
		return radius;
	}

	/**
	 * The fix's time as "yyyy-MM-dd HH:mm:ss".
	 */
	public String getTime() {
		return time;
	}

	public String getAddrStr() {
		return addrStr;
	}

	public String getDistrict() {
		return district;
	}

	public String getStreet() {
		return street;
	}

	/**
	 * This stub always gives false here and null from getPoi, so no point-of-interest data ever
	 * arrives; the Baidu SDK fills these in when points of interest were asked for.
	 */
	public boolean hasPoi() {
		return false;
	}

	public String getPoi() {
		return null;
	}
}
