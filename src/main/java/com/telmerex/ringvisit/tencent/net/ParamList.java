package com.telmerex.ringvisit.tencent.net;

import java.util.ArrayList;

import org.apache.http.NameValuePair;

public class ParamList extends ArrayList {

	// Pairs with a null or empty value are not added
	public boolean addIfValid(NameValuePair nameValuePair) {
		if (UrlUtil.isNotEmpty(nameValuePair.getValue())) {
			return super.add(nameValuePair);
		}
		return false;
	}

	@SuppressWarnings("unchecked")
	public boolean add(Object o) {
		return addIfValid((NameValuePair) o);
	}
}
