/*
 * Logs map view events for LocationMapActivity. When the map finishes moving or animating, it
 * posts message 7 to the activity's handler; the point and bitmap callbacks only log.
 */
package com.telmerex.ringvisit;

import android.graphics.Bitmap;

import com.baidu.mapapi.map.MKMapViewListener;
import com.baidu.mapapi.map.MapPoi;
import com.telmerex.ringvisit.util.Logger;

class LocationMapViewListener
    implements MKMapViewListener
{

    final LocationMapActivity activity;

    LocationMapViewListener(LocationMapActivity activity)
    {
        this.activity = activity;
    }

    @Override
    public void onClickMapPoi(MapPoi poi)
    {
        Logger.debug(activity.logTag, "onClickMapPoi");
    }

    @Override
    public void onGetCurrentMap(Bitmap bitmap)
    {
        Logger.debug(activity.logTag, "onGetCurrentMap");
    }

    @Override
    public void onMapAnimationFinish()
    {
        Logger.debug(activity.logTag, "onMapAnimationFinish");
        // Both end-of-motion callbacks send the same message, so a pan and an animated move are
        // handled alike.
        activity.handler.sendEmptyMessage(7);
    }

    @Override
    public void onMapMoveFinish()
    {
        Logger.debug(activity.logTag, "onMapMoveFinish");
        activity.handler.sendEmptyMessage(7);
    }
}
