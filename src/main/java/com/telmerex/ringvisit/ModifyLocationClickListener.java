/*
 * Writes the point chosen on LocationMapActivity back into the LocationBean the activity was
 * started with. It then calls modify on it and returns it to the caller with RESULT_OK.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.telmerex.ringvisit.modle.LocationBean;

class ModifyLocationClickListener implements View.OnClickListener {
    final LocationMapActivity activity;

    ModifyLocationClickListener(LocationMapActivity locationMapActivity) {
        activity = locationMapActivity;
    }

    @Override
    public void onClick(View view) {
        // Needs the launch intent to carry a "locationBean" extra and activity.location to be set,
        // which GeocoderSearchListener does after a successful lookup.
        LocationBean locationBean = (LocationBean)activity.getIntent().getSerializableExtra("locationBean");
        locationBean.setLon(activity.location.getLon());
        locationBean.setLat(activity.location.getLat());
        locationBean.setAddress(activity.location.getAddress());
        locationBean.modify();
        Intent intent = new Intent();
        intent.putExtra("locationBean", locationBean);
        activity.setResult(Activity.RESULT_OK, intent);
        activity.finish();
    }
}
