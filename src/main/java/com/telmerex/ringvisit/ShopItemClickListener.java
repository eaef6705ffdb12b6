/*
 * Opens the detail screen for a tapped search result, passing only its shopid.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import org.json.JSONException;
import org.json.JSONObject;

class ShopItemClickListener implements AdapterView.OnItemClickListener {
    final MainSearchActivity activity;

    ShopItemClickListener(MainSearchActivity activity) {
        super();
        this.activity = activity;
    }

    public void onItemClick(AdapterView parent, View view, int position, long id) {
        Intent intent = new Intent(activity, ShopDetailActivity.class);
        try {
            // The list has a header row, so item positions are shifted by one
            JSONObject shop = activity.resultArray.getJSONObject(position - 1);
            intent.putExtra("shopid", shop.getString("shopid"));
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
