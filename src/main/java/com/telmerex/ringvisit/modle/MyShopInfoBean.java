/*
 * Shop profile record holding contact, address, business and door-service details. It persists the
 * same way as the other beans, passing itself to the DefaultDao singleton in save, modify and
 * delete and returning the DAO's boolean.
 */
package com.telmerex.ringvisit.modle;

import com.telmerex.ringvisit.RingVisitApplication;

import java.io.Serializable;

public class MyShopInfoBean extends BaseData implements Serializable{

	/**
	 * The only field that is neither primitive nor String. DBHelper still asks
	 * AppUtils.getSqlColumnType for a type from "class com.telmerex.ringvisit.modle.LocationBean".
	 */
	private LocationBean addrbean;
	/**
	 * Strings start empty and numbers start at 0, but addrbean stays null until setAddrbean is
	 * called, so callers of getAddrbean must handle null.
	 */
	private String shopid = "";
	private String shopname = "";
	private String shoptel = "";
	private String shopaddr = "";
	/**
	 * x and y are doubles starting at 0.
	 */
	private double x = 0;
	private double y = 0;
	private String mainbusiness = "";
	private String classes = "";// 类型 class为java关键字
	private String labels = "";
	private String openhours = "";
	/**
	 * An int starting at 0; no range is enforced.
	 */
	private int isdoor = 0;
	/**
	 * Door-service distance, minimum amount, cost and hours are kept as free text, so no numeric
	 * check or unit is applied.
	 */
	private String doordistance = "";
	private String minmoney = "";
	private String doorcost = "";
	private String doorhours = "";
	private String memo = "";

	@Override
	public boolean delete() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataDelete(this);
	}

	/**
	 * Returns the stored reference itself, so changes made through it also change this bean.
	 */
	public LocationBean getAddrbean() {
		return addrbean;
	}

	public String getClasses() {
		return classes;
	}

	public String getDoorcost() {
		return doorcost;
	}

	public String getDoordistance() {
		return doordistance;
	}

	public String getDoorhours() {
		return doorhours;
	}

	public int getIsdoor() {
		return isdoor;
	}

	public String getLabels() {
		return labels;
	}

	public String getMainbusiness() {
		return mainbusiness;
	}

	public String getMemo() {
		return memo;
	}

	public String getMinmoney() {
		return minmoney;
	}

	public String getOpenhours() {
		return openhours;
	}

	public String getShopaddr() {
		return shopaddr;
	}

	public String getShopid() {
		return shopid;
	}

	public String getShopname() {
		return shopname;
	}

	public String getShoptel() {
		return shoptel;
	}

	public double getX() {
		return x;
	}

	public double getY() {
		return y;
	}

	@Override
	public boolean modify() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataModify(this);
	}

	@Override
	public boolean save() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataSave(this);
	}

	public void setAddrbean(LocationBean addrbean) {
		// Stores the reference as given, without copying it.
		this.addrbean = addrbean;
	}

	public void setClasses(String classes) {
		this.classes = classes;
	}

	public void setDoorcost(String doorcost) {
		this.doorcost = doorcost;
	}

	public void setDoordistance(String doordistance) {
		this.doordistance = doordistance;
	}

	public void setDoorhours(String doorhours) {
		this.doorhours = doorhours;
	}

	public void setIsdoor(int isdoor) {
		this.isdoor = isdoor;
	}

	public void setLabels(String labels) {
		this.labels = labels;
	}

	public void setMainbusiness(String mainbusiness) {
		this.mainbusiness = mainbusiness;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public void setMinmoney(String minmoney) {
		this.minmoney = minmoney;
	}

	public void setOpenhours(String openhours) {
		this.openhours = openhours;
	}

	public void setShopaddr(String shopaddr) {
		this.shopaddr = shopaddr;
	}

	public void setShopid(String shopid) {
		this.shopid = shopid;
	}

	public void setShopname(String shopname) {
		this.shopname = shopname;
	}

	public void setShoptel(String shoptel) {
		this.shoptel = shoptel;
	}

	public void setX(double x) {
		this.x = x;
	}

	public void setY(double y) {
		this.y = y;
	}

}
