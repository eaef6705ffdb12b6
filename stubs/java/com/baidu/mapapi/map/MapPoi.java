// Stand-in for the Baidu map SDK: a point of interest clicked on the map (the stand-in map shows none).
package com.baidu.mapapi.map;

import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MapPoi {

	public String strText;
	public GeoPoint geoPt;
}
