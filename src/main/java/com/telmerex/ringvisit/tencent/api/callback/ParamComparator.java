/*
 * Orders parameter keys in natural String order for RequestParams.toString. The stored owner
 * reference plays no part in comparing.
 */
package com.telmerex.ringvisit.tencent.api.callback;

import java.util.Comparator;

class ParamComparator implements Comparator {
	final RequestParams owner;

	ParamComparator(RequestParams requestParams) {
		owner = requestParams;
	}

	public int compare(Object o1, Object o2) {
		return compareStrings((String) o1, (String) o2);
	}

	/**
	 * compareTo is folded into -1, 0 or 1, so "a" against "c" gives -1. A null argument throws.
	 */
	public int compareStrings(String string, String other) {
		return (string.compareTo(other) > 0 ? 1 : string
				.compareTo(other) < 0 ? -1 : 0);
	}

}
