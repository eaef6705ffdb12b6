// Stand-in for the Baidu map SDK: something a MapView draws over the map (its getOverlays() list).
package com.baidu.mapapi.map;

import android.graphics.Canvas;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public abstract class Overlay {

	abstract void draw(Canvas canvas, MapView mapView);

	/**
	 * A tap at (x, y) on mapView, at point; true when this overlay handled it.
	 */
	abstract boolean tap(float x, float y, GeoPoint point, MapView mapView);
}
