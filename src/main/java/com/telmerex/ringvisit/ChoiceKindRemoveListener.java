package com.telmerex.ringvisit;

import android.view.View;
import android.widget.TextView;

/**
 * Removes the clicked chip, drops its name from chosenKinds and refreshes the adapter's
 * selection.
 */
class ChoiceKindRemoveListener implements View.OnClickListener {

    ChoiceKindRemoveListener(ChoiceKindActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.alreadyChosenContent.removeView(v);
        // The name is read from the chip's choice_kind_text, which must match the key used in
        // chosenKinds.
        String kind = ((TextView) v.findViewById(R.id.choice_kind_text))
                .getText().toString();
        activity.chosenKinds.remove(kind);
        activity.detailKindFragment.adapter.setCheckedNames(activity.chosenKinds);
        if (activity.chosenKinds.size() > 0) {
            activity.bottomTipsText.setVisibility(View.GONE);
        } else {
            activity.bottomTipsText.setVisibility(View.VISIBLE);
        }
    }

	final ChoiceKindActivity activity;
}
