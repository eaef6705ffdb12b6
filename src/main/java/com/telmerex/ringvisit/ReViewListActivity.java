/*
 * Shows a shop's reviews page by page in an XListView. The shop is identified by the "shopid" and
 * "shopname" extras. initData, onRefresh and onLoadMore all post message 1 to ReviewListHandler
 * and differ only in how they set pageIndex first: refresh resets it to 1 and load-more adds one.
 * requestReviews builds a ShopPageRequest for command "205" with the current page and 20 rows, and
 * hands it to httpClient.a with a ReviewListResponseHandler. initList binds a ReviewAdapter to the
 * shared reviewData array, and finishRefresh ends the list's pull indicators.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseListActivity;
import com.telmerex.ringvisit.net.request.ShopPageRequest;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.ReviewAdapter;
import com.telmerex.ringvisit.view.XListView;
import com.telmerex.ringvisit.view.XListViewListener;

import org.json.JSONArray;

public class ReViewListActivity extends BaseListActivity implements
		XListViewListener  {
	private View titleLeftLayout;
	private View titleRightLayout;
	private TextView titleCenterText;
	private ImageView titleRightImage;
	private static int sCount = 0;

	ReviewAdapter reviewAdapter;

	private	Handler uiHandler;

	XListView reviewList;

	private int loadState = 0;
	String shopId;
	String shopName;
	/**
	 * The 1-based page sent with the next request. For example, two load-more pulls after the
	 * first page give 3.
	 */
	int pageIndex = 1;

	int nextPage = 0;

	/**
	 * Set to true by default. The code shown here neither reads nor changes it.
	 */
	boolean needsListSetup = true;

	/**
	 * The same JSONArray instance is handed to the adapter in initList.
	 */
	JSONArray reviewData = new JSONArray();

	Handler reviewHandler = new ReviewListHandler(this);

	/**
	 * Stops both the refresh and the load-more indicators, whichever one was active, and sets the
	 * "last refreshed" label.
	 */
	final void finishRefresh() {
		reviewList.stopRefresh();
		reviewList.stopLoadMore();
		reviewList.setRefreshTime("刚刚");
    }

	// 初始化内容
	@Override
	public void initData() {
		// showLoading is called with true and -1, unlike the single-page activities, which pass
		// false and a layout id.
		showLoading(true, -1);
		initTitleBar();
		readIntentExtras();
		// The extras are read before this message is posted, so shopId is set before any request
		// is built.
		reviewHandler.sendEmptyMessage(1);
	}

	@Override
	public void onRefresh() {
		// Pulling down always restarts from page 1.
		pageIndex=1;
		reviewHandler.sendEmptyMessage(1);
	}

	@Override
	public void onLoadMore() {
		// Advanced before the message is posted, so the request that follows asks for the next
		// page. For example, pageIndex goes from 1 to 2.
		pageIndex++;
		reviewHandler.sendEmptyMessage(1);
	}

	public void readIntentExtras() {
		shopId = getIntent().getStringExtra("shopid");
		shopName = getIntent().getStringExtra("shopname");
	}

	public void requestReviews() {
		ShopPageRequest reviewRequest = new ShopPageRequest();
		reviewRequest.setCommand("205");
		reviewRequest.setShopId(shopId);
		reviewRequest.setPage(pageIndex);
		// 20 rows per page are requested. Page 2 therefore asks for the second block of 20.
		reviewRequest.setRow(20);
		Logger.info(logTag, "reqgetshopreview.getReqJson():-->"
				+ reviewRequest.buildRequest());
		// buildRequest is called twice, once for the log line and once for the payload.
		// ReviewListResponseHandler receives this activity.
		httpClient.a(getApplicationContext(), "http://c.service.example",
				reviewRequest.buildRequest(),
				new ReviewListResponseHandler(this));

	}

	public void initTitleBar() {
		titleLeftLayout = findViewById(R.id.title_left_button_layout);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);
		titleRightLayout = findViewById(R.id.title_right_button_layout);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleCenterText.setText("点评列表");
		titleRightImage.setImageResource(R.drawable.icon17);
		titleLeftLayout
				.setOnClickListener(new ReviewListCloseClickListener(this));
		titleRightLayout.setOnClickListener(new ReviewListWriteClickListener(
				this));
	}

	public void initExtras() {
	}

	public void initList() {
		reviewList = (XListView) findViewById(R.id.review_list);
		reviewAdapter = new ReviewAdapter(this, reviewData);
		// Load-more is off when the list is set up, so the list does not trigger onLoadMore until
		// setPullLoadEnable(true) is called.
		reviewList.setPullLoadEnable(false);
		Logger.debug(logTag, "reViewListData:" + reviewData.length());
		reviewList.setAdapter(reviewAdapter);
		// Registers this activity as the XListView listener, which routes pulls to onRefresh and
		// onLoadMore above.
		reviewList.setXListViewListener(this);
		uiHandler = new Handler();
	}
}
