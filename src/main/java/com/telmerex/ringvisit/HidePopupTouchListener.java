package com.telmerex.ringvisit;

import android.view.MotionEvent;
import android.view.View;

class HidePopupTouchListener implements View.OnTouchListener {
    final LocationMapActivity activity;

    HidePopupTouchListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * On ACTION_DOWN (0) this hides hintLayout if it is VISIBLE (0) by setting GONE (8). Returning
     * false lets the touch still reach the view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent motionevent) {
        if(motionevent.getAction() == 0) {
            try {
                if(activity.hintLayout != null && activity.hintLayout.getVisibility() == 0) {
                    activity.hintLayout.setVisibility(8);
                }
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }

        return false;
    }
}
