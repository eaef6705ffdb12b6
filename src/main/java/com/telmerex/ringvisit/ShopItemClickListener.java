package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Opens the shop detail screen for a tapped search result.
 */
class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final MainSearchActivity activity;

    ShopItemClickListener(MainSearchActivity mainsearchactivity) {
        super();
        activity = mainsearchactivity;
    }

    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        // Tapping the header row gives index -1; getJSONObject then throws and no screen starts.
        try {
            // The list has a header row, so item positions are shifted by one
            JSONObject jsonobject = activity.resultArray.getJSONObject(i - 1);
            intent.putExtra("shopid", jsonobject.getString("shopid"));
            activity.startActivity(intent);
        } catch (JSONException jsonexception) {
            jsonexception.printStackTrace();
        }
    }
}
