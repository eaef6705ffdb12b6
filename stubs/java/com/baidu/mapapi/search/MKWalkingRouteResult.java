// Stand-in for the Baidu map SDK: a search result type that the stand-in MKSearch never produces (only named by MKSearchListener).
package com.baidu.mapapi.search;

public class MKWalkingRouteResult {
}
