/*
 * Animation listener for adding a kind chip. When the animation ends, it puts a chip for the label
 * at the front of the chosen list and clears the animating flag. It then posts message 3 so the
 * handler refreshes the tip and resets the animated view.
 */
package com.telmerex.ringvisit;

import com.nineoldandroids.animation.Animator;

class ChoiceKindAddListener implements Animator.AnimatorListener {

    ChoiceKindAddListener(ChoiceKindActivity activity, String tag) {
        this.activity = activity;
        label = tag;
    }

    public void onAnimationStart(Animator animation) {
    }

    public void onAnimationEnd(Animator animation) {
        activity.alreadyChosenContent.addView(activity.createKindView(label), 0);
        activity.animating = false;
        activity.handler.sendEmptyMessage(3);
    }

    public void onAnimationCancel(Animator animation) {
    }

    public void onAnimationRepeat(Animator animation) {
    }

	final ChoiceKindActivity activity;
    private final String label;
}
