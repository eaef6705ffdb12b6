package com.telmerex.ringvisit;

import android.graphics.drawable.Drawable;

import com.baidu.mapapi.map.ItemizedOverlay;
import com.baidu.mapapi.map.MapView;
import com.baidu.platform.comapi.basestruct.GeoPoint;

public class MerchantMapOverlay extends ItemizedOverlay {

    final MerchantMapActivity activity;
    public MerchantMapOverlay(MerchantMapActivity merchantmapactivity, Drawable drawable, MapView mapview) {
        super(drawable, mapview);
        activity = merchantmapactivity;
    }

    /**
     * Tapping marker i shows its popup.
     */
    public boolean onTap(int i) {
        activity.showPopup(i, true);
        return true;
    }

    /**
     * Tapping elsewhere removes any open popup. Returning false lets the map handle the tap as
     * well.
     */
    public boolean onTap(GeoPoint geopoint, MapView mapview) {
        try {
            if(activity.popView != null) {
                mapview.removeView(activity.popView);
            }
        } catch (Exception exception) {
            exception.printStackTrace();
        }
        return false;
    }
}
