/*
 * onTouch returns true for every event, so it consumes all touches on the attached view and the
 * view's own touch handling never runs.
 */
package com.telmerex.ringvisit.view;

import android.view.MotionEvent;
import android.view.View;

class DistanceTouchListener implements View.OnTouchListener {
    final FilterDistanceFragment fragment;

    DistanceTouchListener(FilterDistanceFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        
        return true;
    }

}
