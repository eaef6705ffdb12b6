/*
 * Collects request parameters as string key/value pairs in a HashMap and serializes them sorted by
 * key, so the output does not depend on insertion order. putObject stores the value's toString,
 * while putString stores the string as given, including null. No method here reads or writes the
 * public bitmap field.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import android.graphics.Bitmap;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class RequestParams {
	private Map params = new HashMap();
	public Bitmap bitmap = null;

	@SuppressWarnings("unchecked")
	public RequestParams() {
	}

	public Map getParams() {
		return params;
	}

	@SuppressWarnings("unchecked")
	public void putObject(String key, Object value) {
		// Stores the value's toString(), so a null value throws NullPointerException.
		params.put(key, value.toString());
	}

	@SuppressWarnings("unchecked")
	public void putString(String key, String value) {
		params.put(key, value);
	}

	/**
	 * Builds the parameters sorted by key as "key=value&amp;" pairs, leaving out "pic".
	 */
	public String toString() {
		List keyList = new ArrayList();
		Set<String> keys = params.keySet();
		for (String key : keys) {
			keyList.add(key);
		}

		Collections.sort(keyList, new ParamComparator(this));

		StringBuffer param = new StringBuffer();
		for (String key : (List<String>) keyList) {
			// A stored null value is appended as the text "null".
			String v = (String) params.get(key);

			if (key.equals("pic"))
				continue;

			param.append(key).append("=").append(v).append("&");
		}

		// The trailing '&' is kept, so {b=2, a=1} yields "a=1&b=2&". Line breaks inside values are
		// removed only after all pairs are joined.
		return param.toString().replaceAll("\n", "").replaceAll("\r", "");
	}
}
