// Stand-in for the Baidu map SDK: an overlay of markers. It keeps its items, draws the marker at each item's
// point (bottom centre on the point) and turns a tap on a marker into onTap(index), any other tap into
// onTap(point, mapView).
package com.baidu.mapapi.map;

import android.graphics.Canvas;
import android.graphics.Point;
import android.graphics.drawable.Drawable;

import com.baidu.platform.comapi.basestruct.GeoPoint;

import java.util.ArrayList;
import java.util.List;

public class ItemizedOverlay extends Overlay {

	private final Drawable marker;
	private final MapView mapView;
	private final List<OverlayItem> items = new ArrayList<OverlayItem>();

	public ItemizedOverlay(Drawable marker, MapView mapView) {
		this.marker = marker;
		this.mapView = mapView;
		if (marker != null) {
			marker.setBounds(-marker.getIntrinsicWidth() / 2, -marker.getIntrinsicHeight(),
					marker.getIntrinsicWidth() - marker.getIntrinsicWidth() / 2, 0);
		}
	}

	public void addItem(OverlayItem item) {
		items.add(item);
		mapView.invalidate();
	}

	public void removeAll() {
		items.clear();
		mapView.invalidate();
	}

	/**
	 * The marker of item index was tapped; true when handled.
	 */
	protected boolean onTap(int index) {
		return false;
	}

	/**
	 * The map was tapped at point, on no marker; true when handled.
	 */
	public boolean onTap(GeoPoint point, MapView mapView) {
		return false;
	}

	@Override
	void draw(Canvas canvas, MapView mapView) {
		if (marker == null) {
			return;
		}
		for (OverlayItem item : items) {
			Point p = mapView.toPixels(item.getPoint());
			canvas.save();
			canvas.translate(p.x, p.y);
			marker.draw(canvas);
			canvas.restore();
		}
	}

	@Override
	boolean tap(float x, float y, GeoPoint point, MapView mapView) {
		if (marker != null) {
			for (int i = items.size() - 1; i >= 0; i--) {
				Point p = mapView.toPixels(items.get(i).getPoint());
				if (marker.getBounds().contains((int) x - p.x, (int) y - p.y) && onTap(i)) {
					return true;
				}
			}
		}
		return onTap(point, mapView);
	}
}
