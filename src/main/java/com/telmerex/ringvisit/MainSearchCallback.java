package com.telmerex.ringvisit;

import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Handles the search response by appending shops to activity.resultArray and switching between the
 * list and the tip view.
 */
class MainSearchCallback extends com.a.a.a.g {

    final MainSearchActivity activity;
    MainSearchCallback(MainSearchActivity mainsearchactivity) {
        super();
        activity = mainsearchactivity;
    }

    public void a(int i, String s) {
        super.a(i, s);
        Logger.debug(activity.logTag, (new StringBuilder()).append("send success --->").append(i).append("&&").append(s).toString());
        if (activity.loadingAnimation2 != null) {
            activity.loadingAnimation2.stop();
        }
        // Any status other than 200 shows the failure tip and the reload button, and the body is
        // not parsed.
        if (i != 200) {
            activity.loadingImage2.setImageDrawable(activity.getResources().getDrawable(com.telmerex.ringvisit.R.drawable.weiqu_1));
            activity.loadingText.setText(activity.getResources().getString(com.telmerex.ringvisit.R.string.load_data_failed));
            activity.loadingButton.setVisibility(0);
            return;
        }
        try {
            JSONObject jsonobject = new JSONObject(s);
            if (jsonobject.has("data")) {
                JSONObject jsonobject1 = jsonobject.getJSONObject("data");
                // A nextpage of 1 enables pull-to-load and any other value disables it. A missing
                // key leaves the previous setting.
                if (jsonobject1 != null && jsonobject1.has("nextpage")) {
                    activity.nextPage = jsonobject1.getInt("nextpage");
                    if (activity.nextPage == 1) {
                        activity.searchList.setPullLoadEnable(true);
                    } else {
                        activity.searchList.setPullLoadEnable(false);
                    }
                }
                if (jsonobject1 != null && jsonobject1.has("shop")) {
                    JSONArray jsonarray = jsonobject1.getJSONArray("shop");
                    // Shops are appended, not replaced, so resultArray grows across pages. A new
                    // search needs it cleared first.
                    for (int j = 0; j < jsonarray.length(); j++) {
                        activity.resultArray.put(jsonarray.getJSONObject(j));
                    }
                    activity.resultAdapter.setData(activity.resultArray);
                }
            }
            // This runs even without a data key. An empty first result shows the no-data tip,
            // while a later empty page keeps the earlier results.
            if (activity.resultArray.length() > 0) {
                activity.loadingLayout.setVisibility(8);
                activity.searchList.setVisibility(0);
            } else {
                activity.loadingImage2.setImageDrawable(activity.getResources().getDrawable(com.telmerex.ringvisit.R.drawable.weiqu_1));
                activity.loadingText.setText(activity.getResources().getString(com.telmerex.ringvisit.R.string.load_data_nodata));
            }
        } catch (Exception exception) {
            // Parse errors are only logged. The loading animation has already stopped and the
            // views stay as they were.
            exception.printStackTrace();
        }
    }

    /**
     * The tip depends on connectivity. With a network the reload button is offered; without one,
     * only the network-error tip is shown.
     */
    public void a(Throwable throwable, String s) {
        super.a(throwable, s);
        Logger.error(activity.logTag, (new StringBuilder()).append("send failure ***>").append(throwable).append(":").append(s).toString());
        if (activity.loadingAnimation2 != null) {
            activity.loadingAnimation2.stop();
        }
        if (AppUtils.isNetworkConnected(activity.context)) {
            activity.loadingImage2.setImageDrawable(activity.getResources().getDrawable(com.telmerex.ringvisit.R.drawable.weiqu_1));
            activity.loadingText.setText(activity.getResources().getString(com.telmerex.ringvisit.R.string.load_data_failed));
            activity.loadingButton.setVisibility(0);
        } else {
            activity.loadingText.setText(activity.getResources().getString(com.telmerex.ringvisit.R.string.load_data_network_err));
            activity.loadingImage2.setImageDrawable(activity.getResources().getDrawable(com.telmerex.ringvisit.R.drawable.network_err));
        }
    }
}
