/*
 * initData reads the passed location, or uses an empty one, and builds the header and the grouped
 * list. Tapping the relocation row calls startLocate. startLocate switches the header to its
 * locating state, registers a receiver for the "Locate_over" and "Locate_failed" broadcasts and
 * sends message 3 to ChangeAddressHandler. The flags receiverRegistered and locating keep
 * registration, unregistration and stopping the location client paired. onDestroy undoes whatever
 * of these is still active.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.location.LocationClient;
import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.view.LocationAdapter;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Lets the user change the main location: the list header shows the current address and can
 * relocate it, below it come the history addresses (type 0, newest first) and the favourite
 * addresses (type 1), each group after its tag row. A picked row goes back to MainActivity
 * through ChangeAddressItemClickListener.
 */
public class ChangeAddressActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏部件定义
	private RelativeLayout titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;

	private ListView addressList;
	TextView headerAddressText;
	View headerProgressBar;
	View headerCheckImage;
	View relocationLayout;

	LocationAdapter addressAdapter;
	/**
	 * Rows of the list after the header: tag rows (their address is a tag text listed in
	 * disabledAddresses) and the saved locations.
	 */
	List locations = new ArrayList();
	/**
	 * Index 0 holds the history tag and index 1 the favourite tag. loadLocations relies on this
	 * order.
	 */
	private List disabledAddresses = new ArrayList();
	/**
	 * Never null after initData. It is an empty LocationBean when no "locationBean" extra was
	 * passed.
	 */
	LocationBean currentLocation;

	Context context = null;
	Handler handler = new ChangeAddressHandler(this);
	/**
	 * The location client is shared through the application object, not created here.
	 */
	LocationClient locationClient = null;
	private LocateResultReceiver locateReceiver = null;
	/**
	 * Keeps registerReceiver and unregisterReceiver paired, so repeated taps or an onDestroy
	 * without any locate do not register twice or unregister nothing.
	 */
	private boolean receiverRegistered = false;
	/**
	 * While true, startLocate does nothing, and onDestroy stops the location client.
	 */
	boolean locating = false;
	long locateTimeoutMillis = 15000L;

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_change_address);
		context = this;
		locationClient = RingVisitApplication.getInstance().locationClient;
		currentLocation = (LocationBean) getIntent().getSerializableExtra("locationBean");
		if (currentLocation == null) {
			currentLocation = new LocationBean();
		}
		initViews();
	}

	private void initViews() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.icon5));
		titleCenterText.setText(getResources().getString(R.string.change_address_title));
		titleLeftLayout.setOnClickListener(this);

		addressList = (ListView) findViewById(R.id.change_address_list);
		View header = LayoutInflater.from(this).inflate(R.layout.change_address_current_header, null);
		headerAddressText = (TextView) header.findViewById(R.id.change_address_header_text);
		headerProgressBar = header.findViewById(R.id.change_address_header_progress);
		headerCheckImage = header.findViewById(R.id.change_address_header_check);
		relocationLayout = header.findViewById(R.id.change_address_relocation);
		relocationLayout.setOnClickListener(this);
		// The header first shows the address that was passed in, which is empty for a new
		// LocationBean.
		headerAddressText.setText(currentLocation.getAddress());
		// The header is not selectable, so list positions from 1 match locations.
		addressList.addHeaderView(header, null, false);

		disabledAddresses.add(getResources().getString(R.string.change_address_history));
		disabledAddresses.add(getResources().getString(R.string.change_address_favorite));
		// The list is filled before the adapter is made, so the adapter starts with every row.
		loadLocations();
		addressAdapter = new LocationAdapter(this, locations, disabledAddresses);
		addressList.setAdapter(addressAdapter);
		addressList.setOnItemClickListener(new ChangeAddressItemClickListener(this));
	}

	/**
	 * Appends the history and favourite addresses to locations, each group after its tag row.
	 */
	final void loadLocations() {
		DefaultDao dao = DefaultDao.getInstance(context);
		List history = dao.getLocations(0);
		// Reverses the returned list in place before it is added.
		Collections.reverse(history);
		addGroup((String) disabledAddresses.get(0), history);
		addGroup((String) disabledAddresses.get(1), dao.getLocations(1));
	}

	private void addGroup(String tag, List group) {
		// An empty group adds no tag row, so a tag never stands alone. For example, with no
		// favourites the list is [history tag, history addresses].
		if (group.size() > 0) {
			LocationBean tagRow = new LocationBean();
			tagRow.setAddress(tag);
			locations.add(tagRow);
			locations.addAll(group);
		}
	}

	private void startLocate() {
		if (locating) {
			return;
		}
		headerAddressText.setText(getResources().getString(R.string.main_locating));
		headerProgressBar.setVisibility(View.VISIBLE);
		headerCheckImage.setVisibility(View.GONE);
		relocationLayout.setVisibility(View.GONE);
		// The receiver is registered before message 3 is sent, so a broadcast from this locate
		// cannot arrive unheard.
		registerLocateReceiver();
		handler.sendEmptyMessage(3);
	}

	private void registerLocateReceiver() {
		if (receiverRegistered) {
			return;
		}
		receiverRegistered = true;
		// The receiver object is created once and reused for every later registration.
		if (locateReceiver == null) {
			locateReceiver = new LocateResultReceiver(this);
		}
		IntentFilter filter = new IntentFilter();
		filter.addAction("Locate_over");
		filter.addAction("Locate_failed");
		registerReceiver(locateReceiver, filter);
	}

	// 取消注册定位接收者
	final void unregisterLocateReceiver() {
		if (!receiverRegistered) {
			return;
		}
		receiverRegistered = false;
		// A failure to unregister is only logged. The flag is already cleared.
		try {
			unregisterReceiver(locateReceiver);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
			case R.id.title_left_button_layout:
				finish();
				break;
			case R.id.change_address_relocation:
				startLocate();
				break;
			default:
				break;
		}
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops any pending message 2 so the handler does not act after the screen is gone.
		handler.removeMessages(2);
		// The client is stopped only when a locate is in progress and the client reports it has
		// started.
		if (locating && locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		unregisterLocateReceiver();
	}
}
