/*
 * initData only reads the extras, starts the map manager, shows the layout and sends message 0.
 * The init methods here are left for LocationMapHandler to call. Map moves and device fixes both
 * lead to a reverse geocode of the map centre, which fills location and makes the confirm button
 * usable. confirmLocation then returns the place, while from 3 the bottom button asks before the
 * favourite is moved. onDestroy clears the delayed messages, the location client, the broadcast
 * receiver and every dialog.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.search.MKSearch;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Picks a place on the map: the address of the map centre is looked up after every move. The extra
 * "from" tells the caller: 0 home (returns "location" and makes it the main location), 2 add a
 * favourite address, 3 move the favourite in "locationBean" (returns it), 4 shop address (returns
 * "locationBean"). LocationMapHandler runs the steps.
 */
public class LocationMapActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏部件定义
	private View titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	/**
	 * The confirm button. It starts unclickable and is enabled once an address is known.
	 */
	View titleRightLayout;
	ImageView titleRightImage;
	// 控件定义
	MapView mapView;
	TextView addressText;
	View bottomButton;
	View locateImage;
	View locateProgress;
	/** The dot over the map centre, the place whose address is shown. */
	View centerLabel;
	LinearLayout hintLayout;
	// 对话框
	CommonDialog favoritePopup;
	CommonDialog aliasDialog;
	CommonDialog changeFavoriteDialog;
	/** Names of the favourite addresses (PageState titles), then the row 998 for a new one. */
	ArrayList favoriteList;
	/**
	 * Handles taps on the rows built from favoriteList.
	 */
	AdapterView.OnItemClickListener favoriteClickListener;
	// 定位和地址
	LocationClient locationClient;
	MKSearch mkSearch;
	/**
	 * The last map centre used for a lookup. calculateCenter and locateCurrent update it.
	 */
	GeoPoint currentPoint;
	/**
	 * Starts as the passed "locationBean", which may be null.
	 */
	LocationBean location;
	private LocationResultReceiver locateReceiver;
	/**
	 * 0 when the extra is missing, so the screen then acts as the home locate.
	 */
	int from;
	Context context;

	Handler handler = new LocationMapHandler(this);

	@Override
	public void initData() {
		context = this;
		from = getIntent().getIntExtra("from", 0);
		location = (LocationBean) getIntent().getSerializableExtra("locationBean");
		// The map manager is started before showLoading inflates the layout that holds the
		// MapView.
		RingVisitApplication.getInstance().startMapManager();
		showLoading(false, R.layout.activity_location_map);
		handler.sendEmptyMessage(0);
	}

	// 初始化标题栏
	void initTitleBar() {
		titleLeftLayout = findViewById(R.id.title_left_button_layout);
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		titleRightLayout = findViewById(R.id.title_right_button_layout);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageResource(R.drawable.icon5);
		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);
		// Clickable once an address is known (GeocoderSearchListener, handler message 4).
		titleRightLayout.setClickable(false);
		if (from == 2) {
			titleCenterText.setText(getResources().getString(R.string.map_title_add_favorite));
		} else if (from == 3) {
			titleCenterText.setText(getResources().getString(R.string.map_title_modify_favorite));
		} else {
			titleCenterText.setText(getResources().getString(R.string.map_title_locate));
		}
	}

	// 初始化地图界面
	void initMapViews() {
		mapView = (MapView) findViewById(R.id.map_activity_mapview);
		addressText = (TextView) findViewById(R.id.map_activity_address);
		bottomButton = findViewById(R.id.map_activity_bottom_button);
		locateImage = findViewById(R.id.map_activity_locate_image);
		locateProgress = findViewById(R.id.map_activity_locate_progress);
		centerLabel = findViewById(R.id.map_activity_center);

		// Touches on the map go to HidePopupTouchListener.
		mapView.setOnTouchListener(new HidePopupTouchListener(this));
		locateImage.setOnClickListener(this);
		// From 3 the button moves the favourite; otherwise it opens the favourites popup, whose
		// rows save this place under a name.
		if (from == 3) {
			((TextView) bottomButton).setText(getResources().getString(R.string.map_modify_favorite));
			bottomButton.setOnClickListener(this);
		} else {
			bottomButton.setOnClickListener(new DeleteFavoriteClickListener((LocationMapHandler) handler));
		}
		// The bottom button also starts unclickable.
		bottomButton.setClickable(false);

		favoriteClickListener = new LocationListItemClickListener(this);
		favoriteList = new ArrayList();
		List favorites = DefaultDao.getInstance(context).getLocations(1);
		for (int i = 0; i < favorites.size(); i++) {
			PageState item = new PageState();
			// The item id is the favourite's index in the dao list, so a tapped row maps back to
			// that favourite. For example, two favourites give ids 0 and 1, followed by 998.
			item.setItemId(i);
			item.setTitle(((LocationBean) favorites.get(i)).getAlias());
			favoriteList.add(item);
		}
		PageState newItem = new PageState();
		newItem.setItemId(998);
		newItem.setTitle(getResources().getString(R.string.map_new_favorite));
		favoriteList.add(newItem);
	}

	// 初始化地图、定位和地址查询
	void initMap() {
		RingVisitApplication app = RingVisitApplication.getInstance();
		locationClient = app.locationClient;
		if (mapView != null) {
			// The map starts at zoom level 16.
			mapView.getController().setZoom(16);
			mapView.regMapViewListener(app.mapManager, new LocationMapViewListener(this));
		}
		mkSearch = new MKSearch();
		mkSearch.init(app.mapManager, new GeocoderSearchListener(this));

		// The receiver is kept in a field so onDestroy can unregister it, which it does only if it
		// was created.
		locateReceiver = new LocationResultReceiver(this);
		IntentFilter filter = new IntentFilter();
		filter.addAction("Locate_over");
		filter.addAction("Locate_failed");
		registerReceiver(locateReceiver, filter);
	}

	/**
	 * Centres the map on the place to start from: the passed locationBean, else the main location;
	 * with neither the map keeps its own centre. The centre label then marks it.
	 */
	void calculateCenter(View label) {
		if (mapView == null) {
			return;
		}
		// A coordinate of 0 is treated as unset.
		double lon = 0, lat = 0;
		if (location != null) {
			lon = location.getLon();
			lat = location.getLat();
		}
		// If either coordinate is 0, the main location from preferences is used instead. For
		// example, a bean with lon 116.4 and lat 0 falls back.
		if (lon == 0 || lat == 0) {
			// Index 0 of the stored pair is the longitude and index 1 the latitude.
			lon = RingVisitSharedPreferences.getMainLonLat(context)[0];
			lat = RingVisitSharedPreferences.getMainLonLat(context)[1];
		}
		if (lon != 0 && lat != 0) {
			// GeoPoint takes integer microdegrees, latitude first. For example, lat 39.9 becomes
			// 39900000.
			mapView.getController().setCenter(new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6)));
		}
		// Read after any setCenter, so it is the new centre, or the map's own centre when nothing
		// was set.
		currentPoint = mapView.getMapCenter();
		label.setVisibility(View.VISIBLE);
	}

	/**
	 * Looks up the address of the map centre; GeocoderSearchListener shows it and keeps it in
	 * location.
	 */
	void locateCurrent() {
		if (mapView == null) {
			return;
		}
		// The centre is taken again, so the lookup uses the place the map shows now.
		currentPoint = mapView.getMapCenter();
		mkSearch.reverseGeocode(currentPoint);
	}

	/**
	 * Asks for a fix of the device. LocationResultReceiver posts message 4 or 5; message 6 reports a
	 * timeout after 15 s.
	 */
	void startLocate() {
		locateImage.setVisibility(View.GONE);
		locateProgress.setVisibility(View.VISIBLE);
		// requestLocation is called only after start() reports the client has started.
		locationClient.start();
		if (locationClient.isStarted()) {
			locationClient.requestLocation();
		}
		// The timeout message is always queued, and onDestroy removes it if it is still pending.
		handler.sendEmptyMessageDelayed(6, 15000L);
	}

	/**
	 * Returns the picked place: to the shop form (from 4) as "locationBean"; otherwise as "location",
	 * made the main location and kept as a recent address, as a fix on the home screen is.
	 */
	void confirmLocation() {
		Intent intent = new Intent();
		if (from == 4) {
			intent.putExtra("locationBean", location);
		} else {
			// For every from other than 4, the place becomes the main location before its fields
			// are changed.
			RingVisitSharedPreferences.setMainLocation(context, location.getLon(), location.getLat(), location.getAddress());
			// The place becomes a new history entry with a fresh uuid, type 0, the current time
			// and an empty alias. The same object, with these fields, is returned in the intent.
			location.setUuid(UUID.randomUUID().toString());
			location.setType(0);
			location.setCreattime(System.currentTimeMillis());
			location.setAlias("");
			DefaultDao.getInstance(context).saveLocation(0, location);
			intent.putExtra("location", location);
		}
		setResult(Activity.RESULT_OK, intent);
		finish();
	}

	/**
	 * From 3: asks before the favourite moves to the shown address.
	 */
	void openChangeFavoriteDialog() {
		ItemHolder cancelHolder = new ItemHolder();
		cancelHolder.setLabel(getResources().getString(R.string.dialog_btn_cancel));
		cancelHolder.setClickListener(new PanelClickListener(this));
		ItemHolder sureHolder = new ItemHolder();
		sureHolder.setLabel(getResources().getString(R.string.dialog_btn_sure));
		sureHolder.setClickListener(new ModifyLocationClickListener(this));
		// The old dialog is closed before the new one opens, so only one is ever shown.
		closeDialog(changeFavoriteDialog);
		// A new dialog each time, so it shows the address picked now.
		changeFavoriteDialog = openPopup(null, 1, getResources().getString(R.string.map_modify_favorite),
				location.getAddress(), cancelHolder, sureHolder, null, null, false, false);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout:
			finish();
			break;
		case R.id.title_right_button_layout:
			confirmLocation();
			break;
		case R.id.map_activity_bottom_button:
			openChangeFavoriteDialog();
			break;
		case R.id.map_activity_locate_image:
			startLocate();
			break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Pending messages 6 and 7 are dropped so the handler does not act on a destroyed screen.
		handler.removeMessages(6);
		handler.removeMessages(7);
		// The location client is stopped only if it is running.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		if (locateReceiver != null) {
			unregisterReceiver(locateReceiver);
		}
		closeDialog(favoritePopup);
		closeDialog(aliasDialog);
		closeDialog(changeFavoriteDialog);
	}
}
