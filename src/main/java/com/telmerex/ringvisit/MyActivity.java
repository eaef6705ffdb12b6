/*
 * Builds the "my" page: a title bar with back and "more" buttons, and a call-history ListView with
 * an inflated header and footer. The header holds the nickname, favourite shop and address
 * counters and a share button, and the footer opens the full call list. Header values are
 * refreshed by posting message codes to CallHistoryCountHandler during setup, on each onResume,
 * and when a child page started for a result returns RESULT_OK. Request 0x4 (favourite addresses)
 * and 0x11 (full call list) are matched in onActivityResult. Each match posts its own refresh
 * message.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.util.Log;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * Assigned to this activity in initData, just before initViews runs.
	 */
	Context context = null;

	// 标题栏部件定义
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private ImageView titleLeftImage, titleRightImage;
	private TextView titleCenterText;

	// 控件定义
	private LinearLayout favShopButton, favAddrButton, twitterButton;
	private RelativeLayout headerLayout, footerContentLayout;
	TextView favShopCounts, favAddrCounts;
	private TextView nicknameText;
	ListView phoneList;
	LinearLayout footerLayout;
	RelativeLayout emptyLayout;

	// CallHistory 数据定义

	ArrayList dialogItems;
	CallHistoryAdapter phoneAdapter;
	AdapterView.OnItemClickListener itemClickListener;
	CommonDialog pendingDialog;
	List phoneData;
	PageState deleteItem;

	/**
	 * Message codes handled by CallHistoryCountHandler. The values only need to stay distinct from one
	 * another.
	 */
	private final int msgHeaderInit = 0x01;
	private final int msgFavShop = 0x02;
	private final int msgFavAddr = 0x03;
	private final int msgPhoneList = 0x04;
	private final int msgNickname = 0x05;
	private final int msgRefresh = 0x06;

	/**
	 * Obtained in initViews and used once each to inflate the list header and footer, both with a
	 * null parent.
	 */
	private LayoutInflater inflater;

	// 页面标识定义
	int selectedIndex = 0;
	private ItemHolder itemCache = new ItemHolder();
	private ItemHolder headerCache = new ItemHolder();

	/**
	 * Created with the field initializers, so it exists before initData posts any message. Each
	 * sendEmptyMessage only queues a code for this handler.
	 */
	Handler messageHandler = new CallHistoryCountHandler(this);

	// 初始化标题栏

	private void initViews() {

		// The title ids belong to the content view that showLoading installs in initData, so this
		// lookup depends on that call running first.
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);

		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);

		titleRightImage = (ImageView) findViewById(R.id.title_right_image);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));

		titleRightImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon16));

		titleCenterText.setText("我的");

		titleLeftLayout.setOnClickListener(this);
		titleRightLayout.setOnClickListener(this);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);

		headerLayout = (RelativeLayout) inflater.inflate(
				R.layout.activity_my_header, null);

		phoneList = (ListView) findViewById(R.id.my_phone_list);
		// The header is added as non-selectable. It still occupies list position 0, so positions
		// given to the item click listeners count it.
		phoneList.addHeaderView(headerLayout, null, false);
		phoneList.setFocusable(true);
		phoneList.setSelection(0);
		phoneList.setCacheColorHint(getResources().getColor(R.color.transfer));

		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.xlistview_footer, null);
		// The empty-list placeholder sits inside the header, not in the activity layout, so it
		// scrolls with the list.
		emptyLayout = (RelativeLayout) headerLayout
				.findViewById(R.id.my_phone_list_null);
		phoneData = new ArrayList();
		// The footer is added after the header. Its inner content layout gets its own click
		// handler below, which opens the full call list.
		phoneList.addFooterView(footerLayout);
		messageHandler.sendEmptyMessage(msgFavAddr);

		nicknameText = (TextView) headerLayout
				.findViewById(R.id.my_activity_header_nickname);
		// The nickname is read once here from shared preferences. Later updates arrive through
		// msgNickname.
		nicknameText.setText(RingVisitSharedPreferences.getUserNick(this));

		favShopButton = (LinearLayout) headerLayout
				.findViewById(R.id.my_activity_header_buttonlayout_Favoritesshop);
		favShopButton.setOnClickListener(this);
		favShopCounts = (TextView) headerLayout
				.findViewById(R.id.Favoritesshop_counts);
		messageHandler.sendEmptyMessage(msgFavShop);

		favAddrButton = (LinearLayout) headerLayout
				.findViewById(R.id.my_activity_header_buttonlayout_Favoritesaddr);
		favAddrButton.setOnClickListener(this);
		favAddrCounts = (TextView) headerLayout
				.findViewById(R.id.Favoritesaddr_counts);
		messageHandler.sendEmptyMessage(msgHeaderInit);

		twitterButton = (LinearLayout) headerLayout
				.findViewById(R.id.my_activity_header_buttonlayout_Twitter);
		twitterButton.setOnClickListener(this);

		footerContentLayout = (RelativeLayout) footerLayout
				.findViewById(R.id.xlistview_footer_content);
		// Clicks on this footer area go through onClick to MyPhoneListInfoActivity with request
		// code 0x11.
		footerContentLayout.setOnClickListener(this);

		phoneList.setOnItemClickListener(new CallHistoryItemClickListener(this));
		phoneList.setOnItemLongClickListener(new CallHistoryLongClickListener(
				this));
	}

	// 初始化内容

	@Override
	public void initData() {
		// Installs the activity layout through the base class. Every later findViewById call in
		// initViews depends on it.
		showLoading(false, R.layout.activity_my);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initViews();

	}

	// activity返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// 0x4 is the request code used for MyFavoriteAddrActivity, which sets RESULT_OK on exit
		// only if an address was added. Only then is the header reloaded.
		if (requestCode == 0x4) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e("devuser", "updateFromDatabase");
				messageHandler.sendEmptyMessage(msgHeaderInit);
			}
		} else if (requestCode == 0x11) {
			if (resultCode == Activity.RESULT_OK) {
				Log.e("devuser", "updateFromDatabase");
				messageHandler.sendEmptyMessage(msgNickname);
			}
		}

	}

	// 点击响应定义
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {

		case R.id.title_left_button_layout:
			finish();
			break;
		case R.id.title_right_button_layout:
			startActivity(new Intent(MyActivity.this, MoreActivity.class));
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;
		// The favourite shop page is started without a result, because onResume posts msgFavShop
		// whenever this page comes back to the front.
		case R.id.my_activity_header_buttonlayout_Favoritesshop:
			intent = new Intent(this, MyFavoriteShopActivity.class);
			this.startActivity(intent);
			break;
		case R.id.my_activity_header_buttonlayout_Favoritesaddr:
			intent = new Intent(this, MyFavoriteAddrActivity.class);
			this.startActivityForResult(intent, 0x4);
			break;
		case R.id.my_activity_header_buttonlayout_Twitter:
			intent = new Intent(this, TwitterToFriendsActivity.class);
			this.startActivity(intent);
			break;
		case R.id.xlistview_footer_content:
			intent = new Intent(this, MyPhoneListInfoActivity.class);
			this.startActivityForResult(intent, 0x11);
			break;
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back first dismisses pendingDialog if it is showing; only a second back press, with no
		// dialog open, finishes the page. False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isDialogShowing(pendingDialog)) {

				this.closeDialog(pendingDialog);
			} else {
				finish();
			}

		}
		return false;
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every return to this page, for example after MoreActivity or
		// MyFavoriteShopActivity closes. It refreshes the shop count and the nickname.
		messageHandler.sendEmptyMessage(msgFavShop);
		messageHandler.sendEmptyMessage(msgNickname);

	}

}
