package com.telmerex.ringvisit;

import android.view.View;

import com.b.a.a;
import com.b.a.b;

class ChoiceLabelAddListener implements b {

    ChoiceLabelAddListener(ChoiceLabelActivity activity, String tag) {
        this.activity = activity;
        label = tag;
    }

    public void a(a animation) {
    }

    /**
     * Hides fallbackImage if present, updates the tip, puts the new chip in front and clears
     * clickLocked.
     */
    public void b(a animation) {
        if (activity.fallbackImage != null) {
            activity.fallbackImage.setVisibility(View.GONE);
        }
        if (activity.selectedLabels.length() > 0) {
            activity.bottomTips.setVisibility(View.GONE);
        } else {
            activity.bottomTips.setVisibility(View.VISIBLE);
        }
        // INVISIBLE keeps the view's layout space, unlike GONE.
        activity.routAnimView.setVisibility(View.INVISIBLE);
        activity.alreadyContent.addView(activity.createKindView(label), 0);
        activity.clickLocked = false;
        activity.animator.k(-100);
        activity.animator.l(0);
    }

    public void c(a animation) {
    }

	final ChoiceLabelActivity activity;
    private final String label;
}
