// Stand-in for the obfuscated asynchronous HTTP client library (com.a.a.a): the reply handler base class.
// The client calls a(int, String) for a 2xx reply and a(Throwable, String) for any failure, on the main thread.
package com.a.a.a;

public class g {

	public g() {
	}

	/**
	 * Success: the reply's status code and body.
	 */
	public void a(int statusCode, String content) {
	}

	/**
	 * Failure with its cause: content is the reply body for a non-2xx reply, a short text for a
	 * failed connection ("can't resolve host", "socket time out", or the exception's message).
	 */
	public void a(Throwable error, String content) {
		a(content);
	}

	/**
	 * Failure: the same content as a(Throwable, String).
	 */
	public void a(String content) {
	}
}
