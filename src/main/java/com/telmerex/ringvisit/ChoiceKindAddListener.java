package com.telmerex.ringvisit;

import com.b.a.a;
import com.b.a.b;

class ChoiceKindAddListener implements b {

    ChoiceKindAddListener(ChoiceKindActivity activity, String tag) {
        this.activity = activity;
        label = tag;
    }

    public void a(a animation) {
    }

    /**
     * Puts the label's chip in front, clears animating and posts message 3 to update the tip.
     */
    public void b(a animation) {
        activity.alreadyChosenContent.addView(activity.createKindView(label), 0);
        activity.animating = false;
        activity.handler.sendEmptyMessage(3);
    }

    public void c(a animation) {
    }

	final ChoiceKindActivity activity;
    private final String label;
}
