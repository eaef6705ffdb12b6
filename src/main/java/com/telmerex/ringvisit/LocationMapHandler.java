/*
 * Runs LocationMapActivity's UI steps as handler messages. Message 0 sets up the title bar and map
 * and chains to 1. Message 1 centres on centerLabel, adapts the title button, hint and address
 * text to activity.from, and schedules 7 to locate. Location outcomes arrive as 4 (a fix with Lat,
 * Lon and Address), 5 (failure) or 6 (timeout). Message 2 opens the alias dialog, and 3 overwrites
 * a saved favourite with the current fix.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;

class LocationMapHandler extends Handler {
	final LocationMapActivity activity;

	LocationMapHandler(LocationMapActivity activity) {
		this.activity = activity;
	}

	public void handleMessage(Message msg) {
		super.handleMessage(msg);
		switch (msg.what) {
			case 0:
				activity.initTitleBar();
				// initMapViews runs only for from values 0 to 4; any other value still gets
				// initMap and message 1.
				if (activity.from == 0 || activity.from == 1 || activity.from == 2 || activity.from == 3 || activity.from == 4) {
					activity.initMapViews();
				}
				activity.initMap();
				activity.handler.sendEmptyMessage(1);
				break;
			case 1:
				activity.calculateCenter(activity.centerLabel);
				if (3 == activity.from) {
					if (activity.location != null && !AppUtils.isEmptyString(activity.location.getAddress())) {
						activity.addressText.setText(activity.location.getAddress());
					}
				} else {// 定位地图
					// Every from except 3 requests the current location two seconds later via
					// message 7. From 3 shows the passed location's address and never locates on
					// its own.
					activity.handler.sendEmptyMessageDelayed(7, 2000);
				}

				// From 0, 1 and 2 replace the address text with a string resource until message 4
				// supplies a real address. From 4 keeps the text but hides the bottom button.
				if (activity.from == 0) {
					activity.titleRightLayout.setVisibility(View.VISIBLE);
					activity.titleRightImage.setImageResource(R.drawable.icon6);
					activity.hintLayout = (LinearLayout) activity.findViewById(R.id.map_activity_tips);
					activity.hintLayout.setVisibility(View.VISIBLE);
					activity.addressText.setText(activity.getResources().getString(R.string.map_locate_failed));
				} else if (activity.from == 2) {
					activity.titleRightLayout.setVisibility(View.INVISIBLE);
					activity.addressText.setText(activity.getResources().getString(R.string.map_tolocate));
				} else if (activity.from == 1) {
					activity.titleRightLayout.setVisibility(View.VISIBLE);
					activity.titleRightImage.setImageResource(R.drawable.icon6);
					activity.addressText.setText(activity.getResources().getString(R.string.map_tolocate));
				} else if (activity.from == 3) {
					activity.titleRightLayout.setVisibility(View.INVISIBLE);
				} else if (activity.from == 4) {
					activity.bottomButton.setVisibility(View.GONE);
					activity.titleRightLayout.setVisibility(View.VISIBLE);
					activity.titleRightImage.setImageResource(R.drawable.icon6);
				}
				break;

			case 2:
				ItemHolder cancelHolder = new ItemHolder();
				ItemHolder sureHolder = new ItemHolder();

				cancelHolder.setLabel(activity.getResources().getString(R.string.dialog_btn_cancel));
				cancelHolder.setClickListener(new DeleteFavoriteClickListener(this));

				sureHolder.setLabel(activity.getResources().getString(R.string.dialog_btn_sure));
				sureHolder.setClickListener(new SaveAliasClickListener(this));

				// aliasDialog is passed in and reassigned from the result, so repeat openings hand
				// openPopup the previous dialog.
				activity.aliasDialog = activity.openPopup(activity.aliasDialog, 4, activity.getResources().getString(R.string.favoriteaddname),
						activity.getResources().getString(R.string.add_hint), cancelHolder, sureHolder, null, null, false, false);
				break;

			case 3:
				// position must index favoriteList, and activity.location must already be set,
				// normally by case 4. The picked favourite (favoriteList follows getLocations(1)) moves
				// here, so its alias stays unique.
				int position = msg.getData().getInt("position");
				LocationBean bean = (LocationBean) DefaultDao.getInstance(activity.context).getLocations(1).get(position);
				bean.setAddress(activity.location.getAddress());
				bean.setAlias(((PageState) activity.favoriteList.get(position)).getTitle());
				bean.setCreattime(System.currentTimeMillis());
				bean.setLat(activity.location.getLat());
				bean.setLon(activity.location.getLon());
				// Type is set back to 1, the same value passed to getLocations above.
				bean.setType(1);
				bean.modify();

				Toast.makeText(activity, activity.getResources().getString(R.string.set_success), Toast.LENGTH_SHORT).show();
				activity.setResult(Activity.RESULT_OK);
				activity.finish();
				break;

			case 4:
				Bundle data = msg.getData();
				activity.locateImage.setVisibility(View.VISIBLE);
				activity.locateProgress.setVisibility(View.GONE);

				// GeoPoint takes integer microdegrees, so each coordinate is multiplied by 1e6 and
				// truncated; e.g. Lat 30.5 becomes 30500000.
				GeoPoint geoPoint = new GeoPoint((int) (data.getDouble("Lat") * 1e6), (int) (data.getDouble("Lon") * 1e6));
				activity.addressText.setText(data.getString("Address"));
				// The bean keeps the raw doubles, not the truncated microdegrees.
				activity.location = new LocationBean();
				activity.location.setLon(data.getDouble("Lon"));
				activity.location.setLat(data.getDouble("Lat"));
				activity.location.setAddress(data.getString("Address"));

				// Clickable is set only here, after location is filled in; cases 5 and 6 leave
				// both buttons as they were.
				activity.titleRightLayout.setClickable(true);
				activity.bottomButton.setClickable(true);
				activity.mapView.getController().animateTo(geoPoint);
				break;

			case 5:
				Toast.makeText(activity.context, activity.getResources().getString(R.string.main_locate_failed), Toast.LENGTH_SHORT).show();
				activity.locateImage.setVisibility(View.VISIBLE);
				activity.locateProgress.setVisibility(View.GONE);
				break;

			case 6:
				// The client is stopped only if it exists and has started. Case 5 does not stop
				// it.
				if (activity.locationClient != null && activity.locationClient.isStarted()) {
					activity.locationClient.stop();
				}
				Toast.makeText(activity.context, activity.getResources().getString(R.string.main_locate_timeout), Toast.LENGTH_SHORT).show();
				activity.locateImage.setVisibility(View.VISIBLE);
				activity.locateProgress.setVisibility(View.GONE);
				break;

			case 7:
				activity.locateCurrent();
				break;

			default:
				break;
		}
	}
}
