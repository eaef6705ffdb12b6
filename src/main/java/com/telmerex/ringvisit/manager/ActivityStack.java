/*
 * Keeps a lazily created singleton whose static stack of activities can be finished one at a time,
 * by class, from the top, or all together. The stack is created only in pushActivity, so a push
 * must happen before any finish method is called.
 */
package com.telmerex.ringvisit.manager;

import android.app.Activity;

import java.util.Stack;

public class ActivityStack {
	private static ActivityStack instance = null;

	// 定义栈，存放activity
	private static Stack stack;

	// 构造方法私有
	private ActivityStack() {

	}

	// 使用单例模式
	public static ActivityStack getInstance() {
		if (instance == null)
			instance = new ActivityStack();
		return instance;
	}

	/**
	 * 结束指定的Activity
	 */
	public void finishActivity(Activity activity) {
		if (activity != null) {
			activity.finish();
			stack.remove(activity);
		}
	}

	/**
	 * 结束指定类名的Activity
	 */
	public void finishActivityOfClass(Class cls) {
		if (cls == null)
			return;
		for (int i = 0; i < stack.size(); i++) {
			Activity activity = (Activity) stack.get(i);
			// Only the exact runtime class matches, so subclasses are skipped, and only the first
			// match is finished before returning.
			if (activity != null && cls.equals(activity.getClass())) {
				activity.finish();
				try {
					stack.remove(activity);
				} catch (Exception e) {
					e.printStackTrace();
				}
				return;
			}
		}
	}

	/**
	 * 结束栈顶的Activity
	 */
	public void finishTopActivity() {
		// lastElement throws NoSuchElementException when the stack is empty.
		Activity activity = (Activity) stack.lastElement();
		if (activity != null) {
			activity.finish();
			stack.remove(activity);
		}
	}

	/**
	 * 将Activity压入栈
	 */
	public void pushActivity(Activity activity) {
		if (stack == null) {
			stack = new Stack();
		}
		stack.add(activity);
	}

	/**
	 * 结束所有的Activity
	 */
	public void finishAllActivities() {
		// Each finishTopActivity call removes the top entry, so the loop drains the stack from
		// newest to oldest.
		while (stack.size() > 0) {
			finishTopActivity();
		}
	}

}
