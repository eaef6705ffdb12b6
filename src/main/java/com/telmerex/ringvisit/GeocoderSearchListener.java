/*
 * Receives map-search callbacks for LocationMapActivity and acts only on address results; every
 * other callback is empty. A successful result sets the shown address text and replaces
 * activity.location with a new LocationBean built from the result point and address. It also makes
 * the title-right and bottom controls clickable. An error code leaves all of that untouched, so
 * those controls keep whatever state they had before.
 */
package com.telmerex.ringvisit;

import android.view.View;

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

    GeocoderSearchListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onGetAddrResult(MKAddrInfo result, int error) {
        // Any nonzero error is only logged at debug level, and the method returns before touching
        // the UI.
        if(error != 0) {
            String errorText = String.format("\u9519\u8BEF\u53F7\uFF1A%d", new Object[] {
                Integer.valueOf(error)
            });
            Logger.debug(activity.logTag, (new StringBuilder("MSSearch error code:")).append(errorText).toString());
            return;
        }
        // When from is 0, the hint layout is hidden once a result arrives.
        if(activity.from == 0) {
            activity.hintLayout.setVisibility(View.GONE);
        }
        // E6 coordinates are integer degrees times one million, so 39915000 becomes 39.915.
        Logger.verbose(activity.logTag, (new StringBuilder("get addr result:")).append((double)activity.currentPoint.getLatitudeE6() / 1000000D).append("*.*").append((double)activity.currentPoint.getLongitudeE6() / 1000000D).toString());
        if(result.type == 0) {
            String.format("\u7EAC\u5EA6\uFF1A%f \u7ECF\u5EA6\uFF1A%f", new Object[] {
                Double.valueOf((double)result.geoPt.getLatitudeE6() / 1000000D), Double.valueOf((double)result.geoPt.getLongitudeE6() / 1000000D)
            });
        }
        String address;
        // For type 1 the text is the district followed by the street when the street is non-empty,
        // with no separator between them. Other types use strAddr as is.
        if(result.type == 1) {
            MKGeocoderAddressComponent components = result.addressComponents;
            address = (new StringBuilder("")).append(components.district).toString();
            if(!AppUtils.isEmptyString(components.street)) {
                address = (new StringBuilder(String.valueOf(address))).append(components.street).toString();
            }
        } else {
            address = result.strAddr;
        }
        activity.addressText.setText(address);
        // A new bean is created on each result, so no earlier values carry over.
        activity.location = new LocationBean();
        activity.location.setLon((double)result.geoPt.getLongitudeE6() / 1000000D);
        activity.location.setLat((double)result.geoPt.getLatitudeE6() / 1000000D);
        activity.location.setAddress(address);
        // These controls are made clickable only here, after a successful lookup has filled
        // activity.location.
        activity.titleRightLayout.setClickable(true);
        activity.bottomButton.setClickable(true);
    }

    @Override
    public void onGetBusDetailResult(MKBusLineResult result, int error) {
    }

    @Override
    public void onGetDrivingRouteResult(MKDrivingRouteResult result, int error) {
    }

    @Override
    public void onGetPoiDetailSearchResult(int type, int error) {
    }

    @Override
    public void onGetPoiResult(MKPoiResult result, int type, int error) {
    }

    @Override
    public void onGetSuggestionResult(MKSuggestionResult result, int error) {
    }

    @Override
    public void onGetTransitRouteResult(MKTransitRouteResult result, int error) {
    }

    @Override
    public void onGetWalkingRouteResult(MKWalkingRouteResult result, int error) {
    }
}
