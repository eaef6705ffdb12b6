package com.telmerex.ringvisit;

import com.baidu.mapapi.search.MKAddrInfo;
import com.baidu.mapapi.search.MKBusLineResult;
import com.baidu.mapapi.search.MKDrivingRouteResult;
import com.baidu.mapapi.search.MKGeocoderAddressComponent;
import com.baidu.mapapi.search.MKPoiResult;
import com.baidu.mapapi.search.MKSearchListener;
import com.baidu.mapapi.search.MKSuggestionResult;
import com.baidu.mapapi.search.MKTransitRouteResult;
import com.baidu.mapapi.search.MKWalkingRouteResult;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

class GeocoderSearchListener implements MKSearchListener {
    final LocationMapActivity activity;

    GeocoderSearchListener(LocationMapActivity locationmapactivity) {
        activity = locationmapactivity;
    }

    /**
     * Reverse-geocode callback. A non-zero error code is only logged, so location and the button
     * clickability stay as they were.
     */
    @Override
    public void onGetAddrResult(MKAddrInfo mkaddrinfo, int i) {
        if(i != 0) {
            String s = String.format("\u9519\u8BEF\u53F7\uFF1A%d", new Object[] {
                Integer.valueOf(i)
            });
            Logger.debug(activity.logTag, (new StringBuilder("MSSearch error code:")).append(s).toString());
            return;
        }
        // When from is 0, the hint layout is hidden (8 is GONE) once a result arrives.
        if(activity.from == 0) {
            activity.hintLayout.setVisibility(8);
        }
        // E6 coordinates are micro-degrees, for example 31230416 / 1000000 = 31.230416.
        Logger.verbose(activity.logTag, (new StringBuilder("get addr result:")).append((double)activity.currentPoint.getLatitudeE6() / 1000000D).append("*.*").append((double)activity.currentPoint.getLongitudeE6() / 1000000D).toString());
        if(mkaddrinfo.type == 0) {
            String.format("\u7EAC\u5EA6\uFF1A%f \u7ECF\u5EA6\uFF1A%f", new Object[] {
                Double.valueOf((double)mkaddrinfo.geoPt.getLatitudeE6() / 1000000D), Double.valueOf((double)mkaddrinfo.geoPt.getLongitudeE6() / 1000000D)
            });
        }
        String s1;
        // Type 1 results build the address from district plus street, leaving out an empty street.
        // Other types use strAddr as it is.
        if(mkaddrinfo.type == 1) {
            MKGeocoderAddressComponent mkgeocoderaddresscomponent = mkaddrinfo.addressComponents;
            s1 = (new StringBuilder("")).append(mkgeocoderaddresscomponent.district).toString();
            if(!AppUtils.isEmptyString(mkgeocoderaddresscomponent.street)) {
                s1 = (new StringBuilder(String.valueOf(s1))).append(mkgeocoderaddresscomponent.street).toString();
            }
        } else {
            s1 = mkaddrinfo.strAddr;
        }
        activity.addressText.setText(s1);
        // Each result replaces location with a new bean. titleRightLayout and bottomButton become
        // clickable only after location holds a result.
        activity.location = new LocationBean();
        activity.location.setLon((double)mkaddrinfo.geoPt.getLongitudeE6() / 1000000D);
        activity.location.setLat((double)mkaddrinfo.geoPt.getLatitudeE6() / 1000000D);
        activity.location.setAddress(s1);
        activity.titleRightLayout.setClickable(true);
        activity.bottomButton.setClickable(true);
    }

    /**
     * Route, POI and suggestion callbacks do nothing in this listener.
     */
    @Override
    public void onGetBusDetailResult(MKBusLineResult mkbuslineresult, int i) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult mkdrivingrouteresult, int i) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int i, int j) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult mkpoiresult, int i, int j) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult mksuggestionresult, int i) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult mktransitrouteresult, int i) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult mkwalkingrouteresult, int i) {
    }
}
