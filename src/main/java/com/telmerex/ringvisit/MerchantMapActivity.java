/*
 * Puts the list's shops, or a single shop, on a Baidu map and keeps the list's paging going while
 * the map is open. initData copies the intent extras into fields, starts the map manager, sets the
 * layout and posts message 0 to MerchantMapHandler. The init methods, drawOverlays, getShowData
 * and zoomToFitShops are package-visible, so MerchantMapHandler and MerchantMapCallback can call
 * them. drawOverlays rebuilds markedShops, and showPopup and zoomToFitShops index only into that
 * array. From the list, the title buttons and the back key leave through backToList, which hands
 * the pages loaded here back to the list.
 */
package com.telmerex.ringvisit;

import android.content.Intent;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.OverlayItem;
import com.baidu.platform.comapi.basestruct.GeoPoint;
import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.ShopListRequest;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Shops on a map, each a marker whose tap opens a popup. The extra "from" tells the caller: 0 the
 * shop list (extras data, currentpage, nextpage, firstindex, classid, rangeid, orderid; more pages
 * load here and the list gets them back), 1 one shop's detail (extra shop). MerchantMapHandler runs
 * the steps.
 */
public class MerchantMapActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏部件定义
	private View titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	private View titleRightLayout;
	private TextView titleRightText;
	// 控件定义
	private TextView bottomText;
	private View moreButton;
	MapView mapView;
	private MerchantMapOverlay overlay;
	View popView;

	/**
	 * Read once in initData. initData treats every value other than 1 as the list case, while the
	 * title bar, the popup click and the back key test for 0.
	 */
	int fromSource;
	/** The list's shops (from 0) with the pages loaded here added by MerchantMapCallback. */
	JSONArray shopData = new JSONArray();
	/** The one shop (from 1). */
	JSONArray currentShops = new JSONArray();
	/** The shops that have a marker, in marker order. */
	private JSONArray markedShops = new JSONArray();
	/**
	 * Set while a page request is out, so a second tap on the more button asks for nothing.
	 */
	boolean loading = false;
	/**
	 * True only when the "nextpage" extra is 1. It enables the more button, and loadNextPage does
	 * nothing while it is false.
	 */
	boolean nextPageFlag = false;
	/**
	 * currentPage defaults to 1, so the first request made here asks for page 2.
	 */
	private int currentPage, firstIndex;
	private String title, classId, rangeId, orderId;

	Handler handler = new MerchantMapHandler(this);

	@Override
	public void initData() {
		Intent intent = getIntent();
		// A missing or unparsable "shop" or "data" extra ends in the catch below, which leaves the
		// empty array set above, so no marker is drawn.
		fromSource = intent.getIntExtra("from", 0);
		title = intent.getStringExtra("title");
		try {
			if (fromSource == 1) {
				currentShops.put(new JSONObject(intent.getStringExtra("shop")));
			} else {
				shopData = new JSONArray(intent.getStringExtra("data"));
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		classId = intent.getStringExtra("classid");
		rangeId = intent.getStringExtra("rangeid");
		orderId = intent.getStringExtra("orderid");
		currentPage = intent.getIntExtra("currentpage", 1);
		nextPageFlag = intent.getIntExtra("nextpage", 0) == 1;
		firstIndex = intent.getIntExtra("firstindex", 0);
		// The map manager is started before showLoading sets the layout that holds the MapView.
		RingVisitApplication.getInstance().startMapManager();
		showLoading(false, R.layout.activity_merchant_map);
		handler.sendEmptyMessage(0);
	}

	// 初始化标题栏
	void initTitleBar() {
		titleLeftLayout = findViewById(R.id.title_left_button_layout);
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		titleRightLayout = findViewById(R.id.title_right_button_layout);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageResource(R.drawable.icon5);
		titleLeftLayout.setOnClickListener(this);
		titleCenterText.setText(title);
		// From the list, the right button goes back to it.
		if (fromSource == 0) {
			titleRightLayout.setVisibility(View.VISIBLE);
			titleRightText.setVisibility(View.VISIBLE);
			titleRightText.setText(getResources().getString(R.string.merchant_map_list));
			titleRightLayout.setOnClickListener(this);
		} else {
			titleRightLayout.setVisibility(View.INVISIBLE);
		}
	}

	// 列表底栏：加载更多商家
	void initBottomBar() {
		moreButton = findViewById(R.id.merchant_map_more_button);
		moreButton.setVisibility(View.VISIBLE);
		// The button is shown in every case but enabled only while another page exists;
		// drawOverlays applies the flag again after each redraw.
		moreButton.setEnabled(nextPageFlag);
		moreButton.setOnClickListener(this);
	}

	// 商家底栏：商家地址
	void initActivityBottom() {
		bottomText = (TextView) findViewById(R.id.merchant_map_bottom_text);
		bottomText.setVisibility(View.VISIBLE);
		// Falls back to an empty text when the "shop" extra did not parse.
		bottomText.setText(currentShops.optJSONObject(0) != null ? currentShops.optJSONObject(0).optString("addr") : "");
	}

	// 初始化地图和商家图层
	void initMapEngine() {
		mapView = (MapView) findViewById(R.id.merchant_map_mapview);
		// Zoom 14 is only the starting level; zoomToFitShops may change it afterwards.
		mapView.getController().setZoom(14);
		// showPopup measures the same drawable to place the popup above a marker, so both places
		// must use the same resource.
		overlay = new MerchantMapOverlay(this, getResources().getDrawable(R.drawable.yuanquanlan), mapView);
		mapView.getOverlays().add(overlay);
	}

	/**
	 * A shop's place: "x" is its longitude and "y" its latitude; null when it has none (as the
	 * list's placeholder row).
	 */
	private GeoPoint shopPoint(JSONObject shop) {
		double lon = shop.optDouble("x", 0);
		double lat = shop.optDouble("y", 0);
		// A missing, non-numeric or zero coordinate counts as no place, because optDouble then
		// returns the fallback 0.
		if (lon == 0 || lat == 0) {
			return null;
		}
		// Degrees are scaled to microdegrees and truncated, e.g. y 30.5 and x 120.25 give
		// GeoPoint(30500000, 120250000).
		return new GeoPoint((int) (lat * 1e6), (int) (lon * 1e6));
	}

	/**
	 * One marker for each shop that has a place; from 1 the shop's popup opens at once.
	 */
	void drawOverlays(JSONArray shops) {
		// Clearing both the overlay and markedShops together keeps marker i and markedShops entry
		// i the same shop.
		overlay.removeAll();
		markedShops = new JSONArray();
		for (int i = 0; i < shops.length(); i++) {
			JSONObject shop = shops.optJSONObject(i);
			// Entries that are not JSON objects are skipped, as are shops without a place.
			GeoPoint point = shop == null ? null : shopPoint(shop);
			if (point != null) {
				markedShops.put(shop);
				overlay.addItem(new OverlayItem(point, shop.optString("name"), shop.optString("addr")));
			}
		}
		mapView.refresh();
		if (moreButton != null) {
			moreButton.setEnabled(nextPageFlag);
		}
		handler.sendEmptyMessage(2);
		// From 1 the popup opens for the first marker without moving the map.
		if (fromSource == 1 && markedShops.length() > 0) {
			showPopup(0, false);
		}
	}

	/**
	 * The shops to show: shopData without the list's placeholder row (shopid -1).
	 */
	JSONArray getShowData() {
		JSONArray shops = new JSONArray();
		for (int i = 0; i < shopData.length(); i++) {
			JSONObject shop = shopData.optJSONObject(i);
			// Entries that are not objects are dropped as well, and backToList sends this filtered
			// array, so the placeholder never goes back to the list.
			if (shop != null && !"-1".equals(shop.optString("shopid"))) {
				shops.put(shop);
			}
		}
		return shops;
	}

	/**
	 * Centres the map on the marked shops and zooms until all of them fit.
	 */
	void zoomToFitShops() {
		if (markedShops.length() == 0) {
			return;
		}
		// A bounding box in microdegrees; the sums below stay within int range even at ±180
		// degrees.
		int minLat = Integer.MAX_VALUE, maxLat = Integer.MIN_VALUE, minLon = Integer.MAX_VALUE, maxLon = Integer.MIN_VALUE;
		for (int i = 0; i < markedShops.length(); i++) {
			// This is never null, because drawOverlays put only shops with a place into
			// markedShops.
			GeoPoint point = shopPoint(markedShops.optJSONObject(i));
			minLat = Math.min(minLat, point.getLatitudeE6());
			maxLat = Math.max(maxLat, point.getLatitudeE6());
			minLon = Math.min(minLon, point.getLongitudeE6());
			maxLon = Math.max(maxLon, point.getLongitudeE6());
		}
		// Example: latitudes 30500000 and 30700000 give a centre of 30600000 and a span of 200000.
		mapView.getController().setCenter(new GeoPoint((minLat + maxLat) / 2, (minLon + maxLon) / 2));
		// A single shop has a zero span, so a fixed zoom of 16 is used instead.
		if (markedShops.length() == 1) {
			mapView.getController().setZoom(16);
		} else {
			mapView.getController().zoomToSpan(maxLat - minLat, maxLon - minLon);
		}
	}

	/**
	 * Opens the popup of marker index above it; with moveTo the map moves to the shop.
	 */
	void showPopup(int index, boolean moveTo) {
		// index counts marked shops, not shopData rows.
		JSONObject shop = markedShops.optJSONObject(index);
		GeoPoint point = shopPoint(shop);
		// One popup view is inflated once and then moved: it is removed and added again with the
		// new shop's point.
		if (popView == null) {
			popView = getLayoutInflater().inflate(R.layout.merchant_map_popup, null);
			// From the list the popup opens the shop's detail.
			if (fromSource == 0) {
				popView.setOnClickListener(this);
			}
		} else {
			mapView.removeView(popView);
		}
		((TextView) popView.findViewById(R.id.merchant_map_popup_name)).setText(shop.optString("name"));
		((TextView) popView.findViewById(R.id.merchant_map_popup_addr)).setText(shop.optString("addr"));
		// onClick reads the shop back from this tag.
		popView.setTag(shop);
		// The popup is anchored by its bottom centre at the shop and raised by the marker's
		// height, so it sits above the marker.
		int markerHeight = getResources().getDrawable(R.drawable.yuanquanlan).getIntrinsicHeight();
		mapView.addView(popView, new MapView.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
				point, 0, -markerHeight, MapView.LayoutParams.BOTTOM_CENTER));
		if (moveTo) {
			mapView.getController().animateTo(point);
		}
	}

	/**
	 * Asks for the list's next page (cmd 202 with the list's filters); MerchantMapCallback adds its
	 * shops to shopData and redraws.
	 */
	void loadNextPage() {
		// No request is made while one is out or when the list said there is no further page.
		if (loading || !nextPageFlag) {
			return;
		}
		loading = true;
		try {
			ShopListRequest requestBody = new ShopListRequest();
			requestBody.setCityId("10501");
			requestBody.setCommand("202");
			// rangeId and orderId come from extras; a missing or non-numeric value throws here,
			// the catch resets loading and the page stays the same.
			requestBody.setRangeId(Integer.parseInt(rangeId));
			requestBody.setClassId(classId);
			requestBody.setOrderId(Integer.parseInt(orderId));
			requestBody.setRow(20);
			requestBody.setPage(currentPage + 1);
			// getMainLonLat gives longitude at index 0 and latitude at index 1.
			requestBody.setLongitude((RingVisitSharedPreferences.getMainLonLat(getApplicationContext()))[0]);
			requestBody.setLatitude((RingVisitSharedPreferences.getMainLonLat(getApplicationContext()))[1]);
			httpClient.a(this, "http://api.shopguide.example", requestBody.buildRequest(), new MerchantMapCallback(this));
			// The page counter advances only when the call returns without throwing, so a failed
			// attempt asks for the same page again.
			currentPage++;
		} catch (Exception e) {
			loading = false;
			e.printStackTrace();
		}
	}

	/**
	 * Back to the shop list with the shops, page and filters as they are now
	 * (MerchantListActivity.onNewIntent).
	 */
	void backToList() {
		Intent intent = new Intent(this, MerchantListActivity.class);
		// CLEAR_TOP with SINGLE_TOP reuses the running list activity, which receives this intent
		// in onNewIntent, instead of starting a new one.
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("data", getShowData().toString());
		intent.putExtra("currentpage", currentPage);
		intent.putExtra("nextpage", nextPageFlag ? 1 : 0);
		intent.putExtra("firstindex", firstIndex);
		intent.putExtra("classid", classId);
		intent.putExtra("rangeid", rangeId);
		intent.putExtra("orderid", orderId);
		startActivity(intent);
		// Finishing removes the map, so the list is not left with this activity above it.
		finish();
	}

	@Override
	public void onClick(View v) {
		// popView is checked before the switch on ids; it has this listener only in the list case.
		if (v == popView) {
			JSONObject shop = (JSONObject) popView.getTag();
			Intent intent = new Intent(this, ShopDetailActivity.class);
			intent.putExtra("shopid", shop.optString("shopid"));
			intent.putExtra("name", shop.optString("name"));
			startActivity(intent);
			return;
		}
		switch (v.getId()) {
		case R.id.title_left_button_layout:
		case R.id.title_right_button_layout:
			// From the list, both title buttons return to it with its state; from 1 they just
			// close the map.
			if (fromSource == 0) {
				backToList();
			} else {
				finish();
			}
			break;
		case R.id.merchant_map_more_button:
			loadNextPage();
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// From the list, back goes through backToList so the list keeps the pages loaded here;
		// otherwise the default handling runs.
		if (keyCode == KeyEvent.KEYCODE_BACK && fromSource == 0) {
			backToList();
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}
}
