/*
 * Builds URL query strings from NameValuePair lists and percent-encodes values as UTF-8.
 */
package com.telmerex.ringvisit.tencent.net;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.List;

import org.apache.http.NameValuePair;

public class UrlUtil {

	public static String buildQuery(List params) {
		StringBuilder query = new StringBuilder();
		Iterator i = params.iterator();

		while (i.hasNext()) {
			NameValuePair param = (NameValuePair) i.next();

			// Names are appended unencoded, and only values pass through urlEncode.
			query.append('&').append(param.getName()).append('=')
					.append(urlEncode(param.getValue()));
		}

		// Each pair is prefixed with '&' and the first '&' is cut off, so [a=1, b=x y] gives
		// "a=1&b=x%20y". An empty list makes substring(1) throw StringIndexOutOfBoundsException.
		return query.toString().substring(1);
	}

	// Percent-encodes a value, using %20 for spaces and leaving '~' unescaped
	public static String urlEncode(String value) {
		// Null and empty input both yield an empty string.
		if (!isNotEmpty(value)) {
			return "";
		}
		try {
			// For example, URLEncoder turns "a b*~" into "a+b*%7E", and the replacements then give
			// "a%20b%2A~".
			return URLEncoder.encode(value, "UTF-8").replace("+", "%20")
					.replace("*", "%2A").replace("%7E", "~").replace("#", "%23");
		} catch (UnsupportedEncodingException e) {
			throw new RuntimeException(e.getMessage(), e);
		}
	}

	public static boolean isNotEmpty(String str) {
		if (str == null || "".equals(str)) {
			return false;
		}
		return true;
	}
}
