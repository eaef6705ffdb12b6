/*
 * A single-method listener whose result arrives as an untyped Object that the receiver must cast.
 */
package com.telmerex.ringvisit.tencent.api.callback;

public interface Callback {
	void onResult(Object result);
}
