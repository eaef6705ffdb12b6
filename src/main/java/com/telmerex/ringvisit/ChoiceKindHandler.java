/*
 * Message handler of the kind-choice screen. Code 0 reads the intent extras and builds the views,
 * and code 2 turns the preset kindArray into chips and chosenKinds entries. Code 3 finishes an add
 * animation. Codes 2 and 3 both show bottomTipsText only when chosenKinds is empty.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

class ChoiceKindHandler extends Handler {

    final ChoiceKindActivity activity;

    ChoiceKindHandler(ChoiceKindActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            activity.parseIntentExtras();
            activity.initViews();
            break;
        case 2:
            if (activity.kindArray != null && activity.kindArray.length() > 0) {
                // Each chip is inserted at index 0, so [A, B] shows as B, A. chosenKinds maps each
                // name to its whole object as JSON text, so a repeated name keeps one entry but
                // still adds a second chip.
                for (int i = 0; i < activity.kindArray.length(); i++) {
                    try {
                        JSONObject obj = activity.kindArray.getJSONObject(i);
                        String text = obj.getString("name");
                        View kindView = activity.createKindView(text);
                        activity.alreadyChosenContent.addView(kindView, 0);
                        activity.chosenKinds.put(text, obj.toString());
                    } catch (Exception e) {
                        // A malformed element is skipped with its stack trace printed, and the
                        // loop continues.
                        e.printStackTrace();
                    }
                }
                // The detail list's checked marks are synced once, after all chips are added.
                activity.detailKindFragment.adapter.setCheckedNames(activity.chosenKinds);
            } else {
                // When kindArray is absent or empty, only the tip is updated and the case ends
                // early.
                try {
                    if (activity.chosenKinds.size() > 0) {
                        activity.bottomTipsText.setVisibility(View.GONE);
                    } else {
                        activity.bottomTipsText.setVisibility(View.VISIBLE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            }
            if (activity.chosenKinds.size() > 0) {
                activity.bottomTipsText.setVisibility(View.GONE);
            } else {
                activity.bottomTipsText.setVisibility(View.VISIBLE);
            }
            break;
        case 3:
            if (activity.chosenKinds.size() > 0) {
                activity.bottomTipsText.setVisibility(View.GONE);
            } else {
                activity.bottomTipsText.setVisibility(View.VISIBLE);
            }
            // The moving view is hidden after an add, and its scroll is put back to x -100, y 0 so
            // the next add starts from the same offset.
            activity.routeAnimView.setVisibility(View.GONE);
            activity.viewHelper.setScrollX(-100);
            activity.viewHelper.setScrollY(0);
            break;
        }
    }
}
