// Stand-in for the obfuscated animation library (com.b.a): the animator listener.
package com.b.a;

public interface b {

	/**
	 * Called when the animation starts.
	 */
	void a(a animation);

	/**
	 * Called when the animation ends (also after a cancel).
	 */
	void b(a animation);

	/**
	 * Called when the animation is cancelled.
	 */
	void c(a animation);
}
