/*
 * A PostMethod whose request charset is always reported as UTF-8.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import org.apache.commons.httpclient.methods.PostMethod;

public class Utf8PostMethod extends PostMethod {

	public Utf8PostMethod(String url) {
		super(url);
	}

	@Override
	public String getRequestCharSet() {
		return "UTF-8";
	}
}
