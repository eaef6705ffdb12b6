/*
 * A persisted address record. save, modify and delete each hand this bean to the DefaultDao
 * singleton, built from the application instance, and return its boolean result. Strings start
 * empty and numbers at zero, so a newly created bean has no null fields until a setter passes
 * null.
 */
package com.telmerex.ringvisit.modle;

import com.telmerex.ringvisit.RingVisitApplication;

import java.io.Serializable;

/**
 * One row of the LocationBean table, with each private field becoming a column. type 0 is a
 * recently used address (DefaultDao keeps at most three), type 1 a favourite address with an
 * alias.
 */
public class LocationBean extends BaseData implements Serializable {

	private String alias = "";
	private String address = "";
	private double lon = 0;
	private double lat = 0;
	private long creattime = 0;
	/**
	 * Defaults to 0, so a bean saved without setType counts as a recently used address.
	 */
	private int type = 0;

	@Override
	public boolean delete() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataDelete(this);
	}

	@Override
	public boolean modify() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataModify(this);
	}

	@Override
	public boolean save() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataSave(this);
	}

	public String getAlias() {
		return alias;
	}

	public String getAddress() {
		return address;
	}

	public double getLon() {
		return lon;
	}

	public double getLat() {
		return lat;
	}

	public long getCreattime() {
		return creattime;
	}

	public int getType() {
		return type;
	}

	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public void setLon(double lon) {
		this.lon = lon;
	}

	public void setLat(double lat) {
		this.lat = lat;
	}

	public void setCreattime(long creattime) {
		this.creattime = creattime;
	}

	public void setType(int type) {
		this.type = type;
	}
}
