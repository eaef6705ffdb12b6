// Stand-in for the obfuscated animation library (com.b.a): the type evaluator.
package com.b.a;

public interface y<T> {

	/**
	 * The value at fraction (0..1) of the way from start to end.
	 */
	T a(float fraction, T start, T end);
}
