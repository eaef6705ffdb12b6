/*
 * Offers two ways of adding a shop, each leading to AddShopDetailActivity. initData reads the
 * "item" extra and wires the views. The recommend row opens the detail screen directly. The phone
 * row re-reads the stored mobile number: if it is empty, a command "401" request is sent;
 * otherwise the detail screen opens with the phone, the item and the stored UID. onResume
 * refreshes userMobile from shared preferences.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.a.a.a.a;
import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.ClientInitRequest;

import org.json.JSONObject;

/**
 * 添加商家页面
 */
public class AddShopActivity extends BaseActivity implements View.OnClickListener {
    private RelativeLayout titleLeftLayout;
    private ImageView titleLeftImage; // title left image
    private TextView titleCenterText; // title text

    private LinearLayout addByRecommendLayout; // 根据推荐添加
    private LinearLayout addByPhoneLayout; // 根据手机号添加
    String shopItem;
    Context context = null;

    String userMobile = "";

    @Override
    public void initData() {
	// The layout is passed here before initViews looks its views up by id.
	showLoading(false, R.layout.activity_addshop);
	context = this;
	loadItem();
	initViews();
    }

    public void loadItem() {
	// This is null when the caller sent no "item" extra, and it is forwarded unchanged to the
	// detail screen.
	shopItem = getIntent().getStringExtra("item");
    }

    /**
     * 初步化控件
     */
    private void initViews() {
	titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
	titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
	titleCenterText = (TextView) findViewById(R.id.title_center_text);
	titleLeftLayout.setVisibility(View.VISIBLE);
	titleLeftImage.setImageDrawable(getResources().getDrawable(
		R.drawable.icon5));
	titleCenterText.setText("添加商家");
	titleLeftLayout.setOnClickListener(this);

	addByRecommendLayout = (LinearLayout) findViewById(R.id.addByRecommend);
	addByPhoneLayout = (LinearLayout) findViewById(R.id.addByPhone);

	addByRecommendLayout.setOnClickListener(this);
	addByPhoneLayout.setOnClickListener(this);

	userMobile = RingVisitSharedPreferences
		.getUserMobile(getApplicationContext());
    }

    @Override
    public void onClick(View v) {
	Intent intent;
	switch (v.getId()) {
	case R.id.title_left_button_layout:
	    finish();
	    break;
	case R.id.addByRecommend:
	    intent = new Intent(this, AddShopDetailActivity.class);
	    intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
	    intent.putExtra("type", "add");
	    intent.putExtra("item", shopItem);
	    startActivity(intent);
	    overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
	    break;
	case R.id.addByPhone:
	    // The number is read again at click time, so one saved since the last onResume is still
	    // used.
	    userMobile = RingVisitSharedPreferences
		    .getUserMobile(getApplicationContext());
	    if (AppUtils.isEmptyString(userMobile)) {
		ClientInitRequest request = new ClientInitRequest();
		// A stored UID that is not numeric throws NumberFormatException here, outside the try
		// block below.
		request.setClientType(Integer.parseInt(RingVisitSharedPreferences
			.getUserUID(this)));
		request.setCommand("401");

		JSONObject param = null;
		try {
		    // If building fails, param stays null and the click sends nothing and shows nothing.
		    param = request.buildRequest();
		} catch (Exception e) {
		    e.printStackTrace();
		}

		if (param != null) {
		    Logger.debug(logTag, "to send" + param.toString());
		    // The reply goes to AddShopCallback, which holds a reference to this activity.
		    a.a().a(this, "http://c.shopserver.example", param,
			    new AddShopCallback(this));
		}
	    } else {
		intent = new Intent(this, AddShopDetailActivity.class);
		intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
		intent.putExtra("phone", userMobile);
		intent.putExtra("type", "add");
		intent.putExtra("item", shopItem);
		// "hasshop" carries the stored UID string, not a flag.
		intent.putExtra("hasshop",
			RingVisitSharedPreferences.getUserUID(context));
		startActivity(intent);
		overridePendingTransition(R.anim.zoom_enter, R.anim.zoom_enter);
	    }
	    break;

	}
    }

    @Override
    protected void onResume() {
	super.onResume();
	userMobile = RingVisitSharedPreferences
		.getUserMobile(getApplicationContext());
    }

    // 接收消息
    private Handler handler = new AddShopHandler(this);
}
