package com.telmerex.ringvisit;

import android.content.Intent;
import android.view.View;

import com.telmerex.ringvisit.modle.LocationBean;

class ModifyLocationClickListener implements View.OnClickListener {
    final LocationMapActivity activity;

    ModifyLocationClickListener(LocationMapActivity locationmapactivity) {
        activity = locationmapactivity;
    }

    /**
     * Copies the picked coordinates and address into the locationBean extra, marks it modified and
     * returns it with RESULT_OK (-1). The extra must be present.
     */
    @Override
    public void onClick(View view) {
        LocationBean locationbean = (LocationBean)activity.getIntent().getSerializableExtra("locationBean");
        locationbean.setLon(activity.location.getLon());
        locationbean.setLat(activity.location.getLat());
        locationbean.setAddress(activity.location.getAddress());
        locationbean.modify();
        Intent intent = new Intent();
        intent.putExtra("locationBean", locationbean);
        activity.setResult(-1, intent);
        activity.finish();
    }
}
