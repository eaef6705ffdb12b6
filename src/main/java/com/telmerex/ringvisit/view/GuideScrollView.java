/*
 * Pages its children side by side by scrolling itself, not by moving them. onLayout puts child i
 * at i times the view's width, a drag moves the scroll offset within 0..(count-1)·width, and
 * snapToPage gives the remaining distance to a Scroller that computeScroll replays frame by frame.
 * onInterceptTouchEvent decides when a gesture becomes a drag and hands it to onTouchEvent; the
 * two share lastMotionX, dragging and the Scroller's state. currentIndex changes when a snap
 * starts, not when it ends.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Scroller;

/**
 * The guide's pager: its direct children are the pages, laid out side by side one view wide
 * each. A horizontal swipe drags the pages and, on release, snaps to the nearest page (or the
 * next one in the fling's direction); each time the shown page changes the listener gets its
 * index.
 */
public class GuideScrollView extends ViewGroup {
	/**
	 * Fling threshold in pixels per second, the unit computeCurrentVelocity(1000) yields; a faster
	 * release steps one page instead of rounding to the nearest.
	 */
	private static final int SNAP_VELOCITY = 600;

	private Scroller scroller;
	private VelocityTracker velocityTracker;
	private int touchSlop;
	private float lastMotionX;
	private float downX;
	private boolean dragging = false;
	private int currentIndex = 0;
	private OnIndexChangedListener onIndexChangedListener = null;

	public GuideScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		scroller = new Scroller(context);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public void setOnIndexChangedListener(OnIndexChangedListener listener) {
		this.onIndexChangedListener = listener;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Every child is measured to exactly this view's size, so each page fills one view-wide
		// slot.
		int width = MeasureSpec.makeMeasureSpec(getMeasuredWidth(), MeasureSpec.EXACTLY);
		int height = MeasureSpec.makeMeasureSpec(getMeasuredHeight(), MeasureSpec.EXACTLY);
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).measure(width, height);
		}
	}

	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		int width = r - l;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			child.layout(i * width, 0, (i + 1) * width, b - t);
		}
		// The offset is reset only when the size or position changed, which keeps the current page
		// in view: width 720 and currentIndex 2 scroll to 1440.
		if (changed) {
			scrollTo(currentIndex * width, 0);
		}
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				lastMotionX = ev.getX();
				downX = ev.getX();
				// A touch that lands while a snap is still animating is taken at once, so the
				// finger catches the moving page.
				dragging = !scroller.isFinished();
				break;
			case MotionEvent.ACTION_MOVE:
				// lastMotionX stays at the down point, so the first drag step in onTouchEvent
				// includes the slop distance.
				if (Math.abs(ev.getX() - downX) > touchSlop) {
					dragging = true;
				}
				break;
			default:
				dragging = false;
				break;
		}
		return dragging;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (velocityTracker == null) {
			velocityTracker = VelocityTracker.obtain();
		}
		velocityTracker.addMovement(ev);
		switch (ev.getAction()) {
			case MotionEvent.ACTION_DOWN:
				if (!scroller.isFinished()) {
					scroller.abortAnimation();
				}
				lastMotionX = ev.getX();
				break;
			case MotionEvent.ACTION_MOVE:
				int deltaX = (int) (lastMotionX - ev.getX());
				lastMotionX = ev.getX();
				// Clamped so a drag never shows space before the first page or after the last;
				// with no children maxX is 0.
				int maxX = Math.max(0, (getChildCount() - 1) * getWidth());
				int newX = Math.max(0, Math.min(maxX, getScrollX() + deltaX));
				scrollTo(newX, 0);
				break;
			case MotionEvent.ACTION_UP:
			case MotionEvent.ACTION_CANCEL:
				velocityTracker.computeCurrentVelocity(1000);
				int velocityX = (int) velocityTracker.getXVelocity();
				int index;
				// A positive velocity means the finger moved right, which brings in the previous
				// page.
				if (velocityX > SNAP_VELOCITY) {
					index = currentIndex - 1;
				} else if (velocityX < -SNAP_VELOCITY) {
					index = currentIndex + 1;
				} else {
					// Rounds to the nearest page: width 720 and scroll 1100 give (1100+360)/720 =
					// 2.
					index = getWidth() > 0 ? (getScrollX() + getWidth() / 2) / getWidth() : currentIndex;
				}
				snapToPage(index);
				velocityTracker.recycle();
				velocityTracker = null;
				dragging = false;
				break;
			default:
				break;
		}
		return true;
	}

	private void snapToPage(int index) {
		// With no children both bounds collapse to 0.
		index = Math.max(0, Math.min(index, getChildCount() - 1));
		int deltaX = index * getWidth() - getScrollX();
		// The duration equals the distance in milliseconds, so a longer snap takes longer.
		scroller.startScroll(getScrollX(), 0, deltaX, 0, Math.abs(deltaX));
		invalidate();
		// The listener hears of the new page when the snap starts, and only if the page changed.
		if (index != currentIndex) {
			currentIndex = index;
			if (onIndexChangedListener != null) {
				onIndexChangedListener.onIndexChanged(index);
			}
		}
	}

	@Override
	public void computeScroll() {
		if (scroller.computeScrollOffset()) {
			scrollTo(scroller.getCurrX(), scroller.getCurrY());
			// Requests another frame until the Scroller reports that it has finished.
			postInvalidate();
		}
	}
}
