/*
 * Call-log entry persisted through the DefaultDao singleton taken from the application instance;
 * save, modify and delete each hand this object to the DAO and return its boolean result.
 */
package com.telmerex.ringvisit.modle;

import com.telmerex.ringvisit.RingVisitApplication;

import java.io.Serializable;

public class CallHistoryBean extends BaseData implements Serializable {

	/**
	 * DBHelper names columns after these field names, not the getter names, so the table has
	 * contactid rather than ContactId; renaming a field adds a new column instead of renaming the
	 * old one.
	 */
	private String contactname = "";
	private String contactnum = "";
	private String contactid = "";
	/**
	 * Starts at 0 and stays 0 unless setCreatTime is called before save.
	 */
	private long creattime = 0;

	@Override
	public boolean delete() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataDelete(this);
	}

	public String getContactId() {
		return contactid;
	}

	public String getContactName() {
		return contactname;
	}

	public String getContactNum() {
		return contactnum;
	}

	public long getCreatTime() {
		return creattime;
	}

	@Override
	public boolean modify() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataModify(this);
	}

	@Override
	public boolean save() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataSave(this);
	}

	public void setContactId(String contactId) {
		this.contactid = contactId;
	}

	public void setContactName(String name) {
		this.contactname = name;
	}

	public void setContactNum(String num) {
		this.contactnum = num;
	}

	public void setCreatTime(long time) {
		this.creattime = time;
	}

}
