// Stand-in for the obfuscated animation library (com.b.a): the object animator.
// Runs an android.animation.ValueAnimator over the values with the given evaluator and, on each frame,
// calls the target's setter set<Property>(value) by reflection.
package com.b.a;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.TypeEvaluator;
import android.animation.ValueAnimator;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.List;

public class h extends a {

	private final Object target;
	private final Method setter;
	private final ValueAnimator animator;
	private final List<b> listeners = new ArrayList<b>();

	private h(Object target, String property, final y evaluator, Object... values) {
		this.target = target;
		this.setter = findSetter(target.getClass(), property);
		animator = ValueAnimator.ofObject(new TypeEvaluator<Object>() {
			@Override
			@SuppressWarnings("unchecked")
			public Object evaluate(float fraction, Object startValue, Object endValue) {
				return evaluator.a(fraction, startValue, endValue);
			}
		}, values);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				set(animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			@Override
			public void onAnimationStart(Animator animation) {
				for (b listener : new ArrayList<b>(listeners)) {
					listener.a(h.this);
				}
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				for (b listener : new ArrayList<b>(listeners)) {
					listener.b(h.this);
				}
			}

			@Override
			public void onAnimationCancel(Animator animation) {
				for (b listener : new ArrayList<b>(listeners)) {
					listener.c(h.this);
				}
			}
		});
	}

	/**
	 * An animator that moves target's property through values, computing the frames with evaluator.
	 */
	public static h a(Object target, String property, y evaluator, Object... values) {
		return new h(target, property, evaluator, values);
	}

	public void a(b listener) {
		listeners.add(listener);
	}

	public h a(long duration) {
		animator.setDuration(duration);
		return this;
	}

	@Override
	public void a() {
		animator.start();
	}

	private void set(Object value) {
		try {
			setter.invoke(target, value);
		} catch (Exception e) {
			throw new RuntimeException(e);
		}
	}

	private static Method findSetter(Class<?> type, String property) {
		String name = "set" + Character.toUpperCase(property.charAt(0)) + property.substring(1);
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			for (Method method : c.getDeclaredMethods()) {
				if (method.getName().equals(name) && method.getParameterTypes().length == 1) {
					method.setAccessible(true);
					return method;
				}
			}
		}
		throw new IllegalArgumentException("no setter " + name + " on " + type.getName());
	}
}
