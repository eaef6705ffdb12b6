/*
 * Message handler of the label-choice screen. Code 2 shows the loading view and requests labels
 * from the server, and code 0, posted once labels arrive, swaps in the real layout and builds the
 * views and label pages. Code 1 turns existingLabels into chips and makes them the current
 * selection.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.view.View;

import org.json.JSONObject;

class ChoiceLabelHandler extends Handler
{

    final ChoiceLabelActivity activity;

    ChoiceLabelHandler(ChoiceLabelActivity activity)
    {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg)
    {
        super.handleMessage(msg);
        switch (msg.what)
        {
        case 0:
            activity.showLoading(false, R.layout.activity_choice_label);
            activity.initViews();
            activity.initLabelPages();
            break;
        case 1:
            if (activity.existingLabels != null && activity.existingLabels.length() > 0)
            {
                // Each chip is inserted at index 0, so chips appear in reverse array order. An
                // element without a name is skipped, and its trace is printed.
                for (int i = 0; i < activity.existingLabels.length(); i++)
                    try
                    {
                        JSONObject obj = activity.existingLabels.getJSONObject(i);
                        String text = obj.getString("name");
                        View kindView = activity.createKindView(text);
                        activity.alreadyContent.addView(kindView, 0);
                    }
                    catch (Exception e)
                    {
                        e.printStackTrace();
                    }
            }
            // selectedLabels now refers to the same array as existingLabels. The remove listener
            // later assigns a freshly built array, so removals leave existingLabels unchanged.
            activity.selectedLabels = activity.existingLabels;
            if (activity.selectedLabels.length() > 0)
                activity.bottomTips.setVisibility(View.GONE);
            else
                activity.bottomTips.setVisibility(View.VISIBLE);
            break;
        case 2:
            activity.showLoading(true, -1);
            activity.loadLabelsFromServer();
            break;
        }
    }
}
