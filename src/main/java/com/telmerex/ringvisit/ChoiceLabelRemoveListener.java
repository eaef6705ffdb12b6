/*
 * Click handler for a chosen label chip. It removes the chip and rebuilds selectedLabels without
 * any entry of that name. It then restores the saved look of the matching label in the pager and
 * updates the bottom tip.
 */
package com.telmerex.ringvisit;

import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.HashMap;

import org.json.JSONArray;

class ChoiceLabelRemoveListener implements View.OnClickListener {

    ChoiceLabelRemoveListener(ChoiceLabelActivity activity) {
        super();
        this.activity = activity;
    }

    public void onClick(View v) {
        activity.alreadyContent.removeView(v);
        // The chip text must equal the "name" value in selectedLabels and the key in labelViews
        // for the steps below to match.
        String labelName = ((TextView) v.findViewById(R.id.choice_kind_text))
                .getText().toString();
        // A new array is built by copying across every entry whose name differs. All entries with
        // the removed name are dropped together, and an entry that throws while being read is
        // dropped too.
        JSONArray newLabels = new JSONArray();
        for (int i = 0; i < activity.selectedLabels.length(); i++) {
            try {
                if (!labelName.equals(activity.selectedLabels.getJSONObject(i)
                        .getString("name"))) {
                    newLabels.put(activity.selectedLabels.getJSONObject(i));
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // labelViews maps a name to a map holding that label's view under the same name, its saved
        // background under color_b and its text colour under color_l. These values are applied
        // again and the entry is removed.
        if (activity.labelViews.containsKey(labelName)) {
            HashMap labelDetails = (HashMap) activity.labelViews.get(labelName);
            View labelView = (View) labelDetails.get(labelName);
            labelView.setBackgroundDrawable((Drawable) labelDetails
                    .get("color_b"));
            int textColor = ((Integer) labelDetails.get("color_l")).intValue();
            ((TextView) ((ViewGroup) labelView).getChildAt(0))
                    .setTextColor(textColor);
            activity.labelViews.remove(labelName);
        }
        activity.selectedLabels = null;
        activity.selectedLabels = newLabels;
        if (activity.selectedLabels.length() > 0) {
            activity.bottomTips.setVisibility(View.GONE);
        } else {
            activity.bottomTips.setVisibility(View.VISIBLE);
        }
    }

	final ChoiceLabelActivity activity;
}
