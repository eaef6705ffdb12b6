/*
 * Turns a tap in LocationMapActivity's favourite list into a message for its handler, then closes
 * the popup.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;

class LocationListItemClickListener implements AdapterView.OnItemClickListener {
    final LocationMapActivity activity;

    LocationListItemClickListener(LocationMapActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Row id 999 sends nothing, 998 sends message 2, and any other id sends message 3 with the
        // tapped position; the popup closes in all three cases.
        if(id != 999L && id != 998L) {
            Message message = new Message();
            Bundle bundle = new Bundle();
            bundle.putInt("position", position);
            message.setData(bundle);
            message.what = 3;
            activity.handler.sendMessage(message);
        } else if(id == 998L) {
            activity.handler.sendEmptyMessage(2);
        }
        activity.closeDialog(activity.favoritePopup);
    }
}
