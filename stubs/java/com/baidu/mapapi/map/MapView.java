// Stand-in for the Baidu map SDK's map view, a map renderer not rebuilt: a plain view that keeps its centre,
// zoom, overlays and listener. It draws its overlays' markers on a plain background, pans on a drag (then tells
// the MKMapViewListener onMapMoveFinish()), hands a tap to its overlays, and places children that carry
// MapView.LayoutParams at their point.
package com.baidu.mapapi.map;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Point;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.mapapi.BMapManager;
import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class MapView extends FrameLayout {

	private static final float MIN_ZOOM = 3;
	private static final float MAX_ZOOM = 19;

	private final MapController controller = new MapController(this);
	private final List<Overlay> overlays = new ArrayList<Overlay>();
	private MKMapViewListener listener;
	/** Centre in micro-degrees; defaults to Beijing. */
	private int centerLatitudeE6 = 39915000;
	private int centerLongitudeE6 = 116404000;
	private float zoomLevel = 12;

	private float downX;
	private float downY;
	private float lastX;
	private float lastY;
	private boolean dragging = false;
	private final int touchSlop;

	public MapView(Context context) {
		this(context, null);
	}

	public MapView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MapView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setWillNotDraw(false);
		setBackgroundColor(Color.rgb(0xEE, 0xEA, 0xE0));
		setClickable(true);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
	}

	public MapController getController() {
		return controller;
	}

	public void regMapViewListener(BMapManager manager, MKMapViewListener listener) {
		// This stub ignores the manager argument, and only onMapMoveFinish and
		// onMapAnimationFinish ever reach this listener; in the Baidu map, tapping a point of
		// interest calls onClickMapPoi.
		this.listener = listener;
	}

	public List<Overlay> getOverlays() {
		return overlays;
	}

	/**
	 * Redraws the map after its overlays changed.
	 */
	public void refresh() {
		requestLayout();
		invalidate();
	}

	public GeoPoint getMapCenter() {
		return new GeoPoint(centerLatitudeE6, centerLongitudeE6);
	}

	void setCenter(GeoPoint point) {
		centerLatitudeE6 = point.getLatitudeE6();
		centerLongitudeE6 = point.getLongitudeE6();
		refresh();
	}

	float setZoom(float level) {
		zoomLevel = Math.max(MIN_ZOOM, Math.min(MAX_ZOOM, level));
		refresh();
		return zoomLevel;
	}

	void zoomToSpan(int latSpanE6, int lonSpanE6) {
		float span = Math.max(Math.abs(latSpanE6), Math.abs(lonSpanE6)) / 1E6f;
		int size = Math.min(getWidth(), getHeight());
		if (span <= 0 || size <= 0) {
			return;
		}
		// size pixels must hold span degrees: 256 * 2^zoom / 360 * span <= size
		setZoom((float) Math.floor(Math.log(size * 360 / (256 * span)) / Math.log(2)));
	}

	void notifyAnimationFinish() {
		if (listener != null) {
			listener.onMapAnimationFinish();
		}
	}

	/**
	 * This stub uses the same scale for latitude as for longitude, a flat projection; the Baidu
	 * map uses a Mercator projection, where a degree of latitude spans more pixels the farther it
	 * is from the equator.
	 */
	private double pixelsPerDegree() {
		return 256 * Math.pow(2, zoomLevel) / 360;
	}

	/**
	 * The point's position in this view's pixels.
	 */
	public Point toPixels(GeoPoint point) {
		double scale = pixelsPerDegree();
		int x = (int) Math.round(getWidth() / 2.0 + (point.getLongitudeE6() - centerLongitudeE6) / 1E6 * scale);
		int y = (int) Math.round(getHeight() / 2.0 - (point.getLatitudeE6() - centerLatitudeE6) / 1E6 * scale);
		return new Point(x, y);
	}

	/**
	 * The point shown at (x, y) of this view.
	 */
	public GeoPoint fromPixels(float x, float y) {
		double scale = pixelsPerDegree();
		int latitudeE6 = (int) Math.round(centerLatitudeE6 - (y - getHeight() / 2.0) / scale * 1E6);
		int longitudeE6 = (int) Math.round(centerLongitudeE6 + (x - getWidth() / 2.0) / scale * 1E6);
		return new GeoPoint(latitudeE6, longitudeE6);
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		for (Overlay overlay : new ArrayList<Overlay>(overlays)) {
			overlay.draw(canvas, this);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// Only one-finger drags and taps are handled; pinch and double-tap zoom, which the Baidu
		// MapView offers, do nothing in this stub.
		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = lastX = event.getX();
			downY = lastY = event.getY();
			dragging = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!dragging && Math.hypot(event.getX() - downX, event.getY() - downY) > touchSlop) {
				dragging = true;
			}
			if (dragging) {
				GeoPoint center = fromPixels(getWidth() / 2f - (event.getX() - lastX), getHeight() / 2f - (event.getY() - lastY));
				lastX = event.getX();
				lastY = event.getY();
				setCenter(center);
			}
			return true;
		case MotionEvent.ACTION_UP:
			if (dragging) {
				dragging = false;
				if (listener != null) {
					listener.onMapMoveFinish();
				}
			} else {
				GeoPoint point = fromPixels(event.getX(), event.getY());
				for (int i = overlays.size() - 1; i >= 0; i--) {
					if (overlays.get(i).tap(event.getX(), event.getY(), point, this)) {
						break;
					}
				}
			}
			return true;
		case MotionEvent.ACTION_CANCEL:
			dragging = false;
			return true;
		default:
			return super.onTouchEvent(event);
		}
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child.getVisibility() != GONE && child.getLayoutParams() instanceof LayoutParams) {
				LayoutParams params = (LayoutParams) child.getLayoutParams();
				Point p = toPixels(params.point);
				int width = child.getMeasuredWidth();
				int height = child.getMeasuredHeight();
				int x = p.x - width / 2 + params.x;
				int y = (params.align == LayoutParams.BOTTOM_CENTER ? p.y - height : p.y - height / 2) + params.y;
				child.layout(x, y, x + width, y + height);
			}
		}
	}

	/**
	 * Places a child at a point of the map: its bottom centre (align BOTTOM_CENTER) or else its centre on
	 * the point, moved by (x, y) pixels.
	 */
	public static class LayoutParams extends FrameLayout.LayoutParams {

		public static final int BOTTOM_CENTER = 81;

		public GeoPoint point;
		public int x;
		public int y;
		public int align;

		public LayoutParams(int width, int height, GeoPoint point, int x, int y, int align) {
			super(width, height);
			this.point = point;
			this.x = x;
			this.y = y;
			this.align = align;
		}
	}
}
