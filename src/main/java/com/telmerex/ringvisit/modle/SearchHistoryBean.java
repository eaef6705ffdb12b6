/*
 * A search keyword with its time, persisted by handing itself to the DefaultDao singleton in save,
 * modify and delete; it is Serializable through BaseData.
 */
package com.telmerex.ringvisit.modle;

import com.telmerex.ringvisit.RingVisitApplication;

public class SearchHistoryBean extends BaseData {

	/**
	 * Unlike the other beans, these fields have no initializers, so keyword is null and searchtime
	 * is 0 until set.
	 */
	private String keyword ;
	private long searchtime ;

	@Override
	public boolean delete() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataDelete(this);
	}



	public String getKeyword() {
		return keyword;
	}

	public long getSearchtime() {
		return searchtime;
	}

	@Override
	public boolean modify() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataModify(this);
	}

	@Override
	public boolean save() {
		return DefaultDao.getInstance(RingVisitApplication.getInstance()).DataSave(this);
	}

	public void setKeyword(String keyword) {
		this.keyword = keyword;
	}

	public void setSearchtime(long searchtime) {
		this.searchtime = searchtime;
	}
}
