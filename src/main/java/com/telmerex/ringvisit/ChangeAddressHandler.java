/*
 * Drives the locate flow of the change-address screen on the main thread through four message
 * codes. Code 3 starts the location client and arms a delayed code 2 as the timeout; the locate
 * receiver cancels that timeout and posts 0 with Lon, Lat and Address, or 1 on failure. Code 0
 * stores the fix as the main location and as a new saved location, reloads the address list and
 * shows the address, while codes 1 and 2 show the failure or timeout text. Codes 0, 1 and 2 each
 * clear the locating flag and unregister the locate receiver.
 */
package com.telmerex.ringvisit;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Toast;

import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.UUID;

class ChangeAddressHandler extends Handler {

    /**
     * The owning activity. This handler reads and changes its locating flag, location client,
     * address list and header views directly.
     */
    final ChangeAddressActivity activity;

    ChangeAddressHandler(ChangeAddressActivity activity) {
        super();
        this.activity = activity;
    }

    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
        case 0:
            activity.locating = false;
            activity.unregisterLocateReceiver();
            Bundle data = msg.getData();
            // The same three values go to shared preferences and into currentLocation. Type 0 is
            // the type the item-click listener also saves picks as. The entry gets a fresh uuid
            // and the current time as its creation time.
            RingVisitSharedPreferences.setMainLocation(activity.context, data.getDouble("Lon"), data.getDouble("Lat"), data.getString("Address"));
            activity.currentLocation.setLon(data.getDouble("Lon"));
            activity.currentLocation.setLat(data.getDouble("Lat"));
            activity.currentLocation.setAddress(data.getString("Address"));
            activity.currentLocation.setType(0);
            activity.currentLocation.setAlias("");
            activity.currentLocation.setUuid(UUID.randomUUID().toString());
            activity.currentLocation.setCreattime(System.currentTimeMillis());
            DefaultDao.getInstance(activity.context).saveLocation(0, activity.currentLocation);// 保存到历史位置
			// The list is emptied and reloaded after the save, so the adapter is handed rows read
			// after the new entry was written.
			activity.locations.clear();
			activity.loadLocations();
			activity.addressAdapter.setItems(activity.locations);
			activity.addressAdapter.notifyDataSetChanged();
			
            // The header shows the new address with the check mark. The spinner is hidden and the
            // relocate row is shown again.
            activity.headerAddressText.setText(data.getString("Address"));
            activity.headerProgressBar.setVisibility(View.GONE);
            activity.headerCheckImage.setVisibility(View.VISIBLE);
            activity.relocationLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity.context, activity.getResources()
                    .getString(R.string.location_suc), Toast.LENGTH_SHORT).show();
            break;

        case 1:
            activity.locating = false;
            activity.unregisterLocateReceiver();
            // Failure reported by the receiver: the header and the toast both show the
            // locate-failed string, and the check mark stays hidden.
            activity.headerAddressText.setText(activity.getResources().getString(R.string.main_locate_failed));
            activity.headerProgressBar.setVisibility(View.GONE);
            activity.headerCheckImage.setVisibility(View.GONE);
            activity.relocationLayout.setVisibility(View.VISIBLE);
            Toast.makeText(activity.context, activity.getResources()
                    .getString(R.string.main_locate_failed), Toast.LENGTH_SHORT).show();
            break;

        case 2:
            // Timeout from case 3. The client is stopped here because the receiver paths stop it
            // before posting, but nothing else has stopped it on this path.
            if (activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.stop();
            }
            activity.headerAddressText.setText((activity.getResources().getString(R.string.main_locate_timeout)));
            activity.headerProgressBar.setVisibility(View.GONE);
            activity.headerCheckImage.setVisibility(View.GONE);
            activity.relocationLayout.setVisibility(View.VISIBLE);
            activity.locating = false;
            activity.unregisterLocateReceiver();
            Toast.makeText(activity.context, activity.getResources()
                    .getString(R.string.main_locate_timeout), Toast.LENGTH_SHORT).show();
            break;

        case 3:
            // Start of a locate. The locating flag is set first, and the delayed code 2 becomes
            // the timeout unless the receiver removes it. For example, with locateTimeoutMillis at
            // 10000, no broadcast within ten seconds leads to the timeout text.
            activity.locating = true;
            activity.locationClient.start();
            if (activity.locationClient != null && activity.locationClient.isStarted()) {
                activity.locationClient.requestLocation();
            }
            activity.handler.sendEmptyMessageDelayed(2, activity.locateTimeoutMillis);
            break;
        }
    }
}
