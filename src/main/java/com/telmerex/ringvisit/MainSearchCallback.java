/*
 * Receives the search request's reply and drives the search screen's loading area. On success it
 * appends the returned shops to the activity's result array, updates paging, and either reveals
 * the list or shows a no-data message; on failure it shows an error state chosen by network
 * status. Both paths stop the loading animation first.
 */
package com.telmerex.ringvisit;

import android.view.View;

import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONArray;
import org.json.JSONObject;

class MainSearchCallback extends com.a.a.a.g {

    final MainSearchActivity activity;
    MainSearchCallback(MainSearchActivity mainSearchActivity) {
        super();
        activity = mainSearchActivity;
    }

    public void a(int statusCode, String content) {
        super.a(statusCode, content);
        Logger.debug(activity.logTag, (new StringBuilder()).append("send success --->").append(statusCode).append("&&").append(content).toString());
        if (activity.searchLoadingAnimation != null) {
            activity.searchLoadingAnimation.stop();
        }
        // Any status other than 200 shows the failure image and text plus a retry button, and
        // skips parsing.
        if (statusCode != 200) {
            activity.searchLoadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.weiqu_1));
            activity.loadingText.setText(activity.getResources().getString(R.string.load_data_failed));
            activity.loadingButton.setVisibility(View.VISIBLE);
            return;
        }
        try {
            JSONObject reply = new JSONObject(content);
            if (reply.has("data")) {
                JSONObject data = reply.getJSONObject("data");
                if (data != null && data.has("nextpage")) {
                    // nextpage 1 turns pull-to-load on; any other value turns it off.
                    activity.nextPage = data.getInt("nextpage");
                    if (activity.nextPage == 1) {
                        activity.searchList.setPullLoadEnable(true);
                    } else {
                        activity.searchList.setPullLoadEnable(false);
                    }
                }
                if (data != null && data.has("shop")) {
                    JSONArray shops = data.getJSONArray("shop");
                    // Shops are appended, not replaced, so resultArray grows with each page; the
                    // adapter is then given the whole array.
                    for (int j = 0; j < shops.length(); j++) {
                        activity.resultArray.put(shops.getJSONObject(j));
                    }
                    activity.resultAdapter.setData(activity.resultArray);
                }
            }
            // Checked even when the reply had no data, so earlier pages keep the list visible; an
            // empty total shows the no-data text without a retry button.
            if (activity.resultArray.length() > 0) {
                activity.loadingLayout.setVisibility(View.GONE);
                activity.searchList.setVisibility(View.VISIBLE);
            } else {
                activity.searchLoadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.weiqu_1));
                activity.loadingText.setText(activity.getResources().getString(R.string.load_data_nodata));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void a(Throwable error, String content) {
        super.a(error, content);
        Logger.error(activity.logTag, (new StringBuilder()).append("send failure ***>").append(error).append(":").append(content).toString());
        if (activity.searchLoadingAnimation != null) {
            activity.searchLoadingAnimation.stop();
        }
        // On failure, a live connection shows the load-failed state with a retry button; with no
        // connection the network-error text and image show, without the button.
        if (AppUtils.isNetworkConnected(activity.context)) {
            activity.searchLoadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.weiqu_1));
            activity.loadingText.setText(activity.getResources().getString(R.string.load_data_failed));
            activity.loadingButton.setVisibility(View.VISIBLE);
        } else {
            activity.loadingText.setText(activity.getResources().getString(R.string.load_data_network_err));
            activity.searchLoadingImage.setImageDrawable(activity.getResources().getDrawable(R.drawable.network_err));
        }
    }
}
