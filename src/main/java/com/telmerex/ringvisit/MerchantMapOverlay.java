/*
 * Marker overlay for the map screen that shows a shop's popup when its marker is tapped and
 * removes the popup when the map itself is tapped.
 */
package com.telmerex.ringvisit;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MerchantMapOverlay extends ItemizedOverlay {

    final MerchantMapActivity activity;
    public MerchantMapOverlay(MerchantMapActivity merchantMapActivity, Drawable drawable, MapView mapView) {
        super(drawable, mapView);
        activity = merchantMapActivity;
    }

    /**
     * Tapping the marker at index shows its popup.
     */
    public boolean onTap(int index) {
        activity.showPopup(index, true);
        return true;
    }

    /**
     * A tap on the map removes any open popup view and returns false, reporting the tap as not
     * handled.
     */
    public boolean onTap(GeoPoint point, MapView mapView) {
        try {
            if(activity.popView != null) {
                mapView.removeView(activity.popView);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return false;
    }
}
