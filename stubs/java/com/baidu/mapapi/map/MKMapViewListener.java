// Stand-in for the Baidu map SDK: told by a MapView when a move or an animation of the map has finished.
package com.baidu.mapapi.map;

import android.graphics.Bitmap;

public interface MKMapViewListener {

	void onClickMapPoi(MapPoi mapPoi);

	void onGetCurrentMap(Bitmap bitmap);

	void onMapAnimationFinish();

	void onMapMoveFinish();
}
