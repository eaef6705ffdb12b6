// Stand-in for the Baidu map SDK: a point of interest clicked on the map (the stand-in map shows none, so it
// only gives MKMapViewListener.onClickMapPoi its parameter type).
package com.baidu.mapapi.map;

public class MapPoi {
}
