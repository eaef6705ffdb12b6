// Stand-in for the obfuscated animation library's view helper (com.b.c.a.a): hands each call on to the View's own property.
package com.b.c.a;

import android.view.View;

public class a {

	private final View view;

	private a(View view) {
		this.view = view;
	}

	public static a a(View view) {
		return new a(view);
	}

	/**
	 * Horizontal offset of the view from its laid-out position.
	 */
	public void i(float translationX) {
		view.setTranslationX(translationX);
	}

	/**
	 * Vertical offset of the view from its laid-out position.
	 */
	public void j(float translationY) {
		view.setTranslationY(translationY);
	}

	/**
	 * Rotation of the view in degrees.
	 */
	public void d(float rotation) {
		view.setRotation(rotation);
	}

	/**
	 * Horizontal scroll of the view's content.
	 */
	public void k(int scrollX) {
		view.setScrollX(scrollX);
	}

	/**
	 * Vertical scroll of the view's content.
	 */
	public void l(int scrollY) {
		view.setScrollY(scrollY);
	}
}
