/*
 * Shows the shops returned by DefaultDao.getFavoritesShop() in a ListView and toggles an
 * empty-list placeholder. loadFavorites runs from initData and again from every onResume. Each run
 * re-queries the DAO and installs a fresh FavoritesAdapter, so changes made on pages opened from a
 * row appear when the user returns. The title back button and the back key both just finish the
 * page.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.FavoritesBean;
import com.telmerex.ringvisit.view.FavoritesAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteShopActivity extends BaseActivity implements View.OnClickListener {

	// 标题栏部件定义
	private RelativeLayout titleLeftLayout;
	private RelativeLayout emptyLayout;
	List<FavoritesBean> favShops;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	/**
	 * Neither this counter nor requestState is read by the methods here.
	 */
	private static int sCount = 0;
	// 控件定义
	private ListView favList;
	private FavoritesAdapter favAdapter;

	private Context context = null;

	private int requestState = 0;

	// 初始化标题栏
	private void initTitle() {
		// The placeholder is looked up together with the title views, so initTitle must run before
		// loadFavorites touches emptyLayout.
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		emptyLayout = (RelativeLayout) findViewById(R.id.my_shop_list_null);
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));
		
		titleCenterText.setText("我的收藏");

		titleLeftLayout.setOnClickListener(this);

	}

	// 初始化extras
	public void initExtras() {
	}

	private void loadFavorites() {
		favShops = new ArrayList();
		// The empty list on the line above is replaced at once by the DAO result.
		favShops = DefaultDao.getInstance(context)
				.getFavoritesShop();

		// The placeholder follows the count. For example, 0 shops shows it and 2 shops hides it.
		if (favShops.size() != 0) {
			emptyLayout.setVisibility(View.GONE);
		} else {

			emptyLayout.setVisibility(View.VISIBLE);
		}
		// The list lookup, adapter, selection and click listener are all redone on every call,
		// replacing what an earlier call installed.
		favList = (ListView) findViewById(R.id.my_fav_list);
		favAdapter = new FavoritesAdapter(favShops, context);
		favList.setAdapter(favAdapter);
		favList.setFocusable(true);
		favList.setSelection(0);
		favList.setCacheColorHint(getResources().getColor(R.color.transfer));
		favList.setOnItemClickListener(new FavoriteShopItemClickListener(this));
	}

	// 初始化内容
	@Override
	public void initData() {
		showLoading(false, R.layout.activity_my_favoriteshop);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initExtras();
		initTitle();

		loadFavorites();

	}

	// 点击响应定义
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout:
			MyFavoriteShopActivity.this.finish();
			break;
		}
	}

	// 按键处理
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Back finishes the page directly. False is returned for every key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	// 加载内容
	@Override
	protected void onResume() {
		super.onResume();
		loadFavorites();
	}

	// 消息响应器

	private Handler messageHandler = new FavoriteShopHandler(this);
}
