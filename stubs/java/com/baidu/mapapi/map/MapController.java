// Stand-in for the Baidu map SDK: moves and zooms a MapView. animateTo tells the view's MKMapViewListener
// onMapAnimationFinish() once the map is on the new centre.
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapController {

	private final MapView mapView;

	MapController(MapView mapView) {
		this.mapView = mapView;
	}

	public void setCenter(GeoPoint point) {
		mapView.setCenter(point);
	}

	public void animateTo(GeoPoint point) {
		// This stub jumps to the point at once; the Baidu SDK moves the map there in an animation
		// before it reports onMapAnimationFinish.
		mapView.setCenter(point);
		mapView.post(new Runnable() {
			@Override
			public void run() {
				mapView.notifyAnimationFinish();
			}
		});
	}

	/**
	 * Zoom level, from 3 (whole country) to 19 (street); each level doubles the scale.
	 */
	public float setZoom(float zoomLevel) {
		return mapView.setZoom(zoomLevel);
	}

	/**
	 * Zooms so that a span of latSpanE6 by lonSpanE6 micro-degrees fits the view.
	 */
	public void zoomToSpan(int latSpanE6, int lonSpanE6) {
		mapView.zoomToSpan(latSpanE6, lonSpanE6);
	}
}
