/*
 * Runs when a label's add animation ends. It hides the fallback image if there is one, shows the
 * bottom tip only when selectedLabels is empty and hides the moving view. It then puts the label
 * chip first in the chosen list and unlocks clicks. Finally, the animated view's scroll goes back
 * to x -100, y 0 for the next add.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.nineoldandroids.animation.Animator;

class ChoiceLabelAddListener implements Animator.AnimatorListener {

    ChoiceLabelAddListener(ChoiceLabelActivity activity, String tag) {
        this.activity = activity;
        label = tag;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        if (activity.fallbackImage != null) {
            activity.fallbackImage.setVisibility(View.GONE);
        }
        if (activity.selectedLabels.length() > 0) {
            activity.bottomTips.setVisibility(View.GONE);
        } else {
            activity.bottomTips.setVisibility(View.VISIBLE);
        }
        activity.routAnimView.setVisibility(View.INVISIBLE);
        activity.alreadyContent.addView(activity.createKindView(label), 0);
        activity.clickLocked = false;
        activity.animator.setScrollX(-100);
        activity.animator.setScrollY(0);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

	final ChoiceLabelActivity activity;
    private final String label;
}
