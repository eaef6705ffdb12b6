package com.telmerex.ringvisit;

import android.view.MotionEvent;
import android.view.View;

class HidePopupTouchListener implements View.OnTouchListener {
    final LocationMapActivity activity;

    HidePopupTouchListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    /**
     * On ACTION_DOWN this hides hintLayout if it is VISIBLE by setting GONE. Returning
     * false lets the touch still reach the view.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        if(event.getAction() == MotionEvent.ACTION_DOWN) {
            try {
                if(activity.hintLayout != null && activity.hintLayout.getVisibility() == View.VISIBLE) {
                    activity.hintLayout.setVisibility(View.GONE);
                }
            } catch(Exception exception) {
                exception.printStackTrace();
            }
        }

        return false;
    }
}
