// Stand-in for the obfuscated animation library (com.b.a): the animator base type handed to listener callbacks.
package com.b.a;

public abstract class a {

	/**
	 * Starts the animation.
	 */
	public abstract void a();
}
