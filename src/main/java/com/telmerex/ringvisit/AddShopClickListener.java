/*
 * Handles the add-shop tap on MainActivity. While a location lookup is running it only shows a
 * tip, and without a usable saved main location it opens the location map; otherwise it opens
 * AddShopActivity with the category list.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.util.AppUtils;

class AddShopClickListener implements View.OnClickListener {
    final MainActivity activity;

    AddShopClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if(activity.locating) {
            Toast.makeText(activity, activity.getResources().getString(R.string.main_item_locate_tips), Toast.LENGTH_SHORT).show();
        } else {
            // A blank address or either coordinate equal to exactly 0.0 counts as no location, so
            // a stored lon of 0.0 opens the map even when an address exists.
            if(AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(activity.context)) || RingVisitSharedPreferences.getMainLonLat(activity.context)[0] == 0.0D || RingVisitSharedPreferences.getMainLonLat(activity.context)[1] == 0.0D) {
                activity.openLocationMap();
                return;
            }
            Intent intent = new Intent(activity, AddShopActivity.class);
            intent.putExtra("item", activity.classList.toString());
            activity.startActivity(intent);
            activity.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
            return;
        }
    }
}
