/*
 * Saved contact entry with business and shop details, persisted through the DefaultDao singleton
 * taken from the application instance; save, modify and delete each pass this object and return
 * the DAO's boolean. DBHelper builds the table from these declared fields, so each field name is
 * also a column name.
 */
package com.telmerex.ringvisit.modle;

import com.telmerex.ringvisit.RingVisitApplication;

import java.io.Serializable;

public class FavoritesBean extends BaseData implements Serializable{

	/**
	 * String fields start empty rather than null, so a new bean reads back empty text.
	 */
	private String contactid = "";
	private String contactname = "";
	private String contactnum = "";
	private String mainbusiness = "";
	/**
	 * isdoor and isverify are plain ints starting at 0; no range is enforced here.
	 */
	private int isdoor = 0;
	private String shopaddr = "";
	private int isverify = 0;
	/**
	 * Stays 0 unless setCreattime is called before save.
	 */
	private long creattime = 0;

	@Override
	public boolean delete() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataDelete(this);
	}

	public String getContactid() {
		return contactid;
	}

	public String getContactname() {
		return contactname;
	}

	public String getContactnum() {
		return contactnum;
	}

	public long getCreattime() {
		return creattime;
	}

	public int getIsdoor() {
		return isdoor;
	}

	public int getIsverify() {
		return isverify;
	}

	public String getMainbusiness() {
		return mainbusiness;
	}

	public String getShopaddr() {
		return shopaddr;
	}

	@Override
	public boolean modify() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataModify(this);
	}

	@Override
	public boolean save() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataSave(this);
	}

	public void setContactid(String contactid) {
		this.contactid = contactid;
	}

	public void setContactname(String contactname) {
		this.contactname = contactname;
	}

	public void setContactnum(String contactnum) {
		this.contactnum = contactnum;
	}

	public void setCreattime(long creattime) {
		this.creattime = creattime;
	}

	public void setIsdoor(int isdoor) {
		this.isdoor = isdoor;
	}

	public void setIsverify(int isverify) {
		this.isverify = isverify;
	}

	public void setMainbusiness(String mainbusiness) {
		this.mainbusiness = mainbusiness;
	}

	public void setShopaddr(String shopaddr) {
		this.shopaddr = shopaddr;
	}

}
