/*
 * Lists the favourite locations returned by DefaultDao.getLocations(1) and shows a footer row for
 * adding a new one. Tapping that row opens LocationMapActivity with extra "from" = 2 under request
 * 0xf. A RESULT_OK reply posts msgAddrAdd to FavoriteAddrHandler and sets dataChanged. When the
 * page is left by the title button or the back key, dataChanged decides whether RESULT_OK goes
 * back to the caller, which lets MyActivity reload its header only when something was added.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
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
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.AddressListAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyFavoriteAddrActivity extends BaseActivity implements
		View.OnClickListener {

	// 标题栏部件定义
	private RelativeLayout titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	// 控件定义
	TextView addText;
	private RelativeLayout addLayout;
	ListView addrList;
	private LinearLayout footerLayout;
	AddressListAdapter addrAdapter;
	CommonDialog pendingDialog;
	CommonDialog confirmDialog;
	ArrayList dialogItems;
	PageState deleteItem;
	AdapterView.OnItemClickListener itemClickListener;
	private LayoutInflater inflater;
	List locations;
	List cachedList;

	/**
	 * Message codes for FavoriteAddrHandler. Only msgAddrAdd is sent from the code here.
	 */
	private final int msgAddrLoad = 0x00;
	private final int msgAddrRefresh = 0x01;
	private final int msgAddrAdd = 0x02;
	private final int msgAddrDone = 0x03;
	// 页面标识定义
	int selectedIndex = 0;
	ItemHolder itemCache = new ItemHolder();
	ItemHolder headerCache = new ItemHolder();

	// 页面控制对象
	Context context = null;

	/**
	 * Set only in onActivityResult after a successful add. It is read on both exit paths to choose
	 * whether to return RESULT_OK.
	 */
	boolean dataChanged = false;

	// 初始化标题栏

	private void initViews() {
		
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);

		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));
		titleCenterText.setText("我的常用地");
		titleLeftLayout.setOnClickListener(this);
		addrList = (ListView) findViewById(R.id.list_myFavoriteAddr);
		locations = new ArrayList();
		// The empty list made on the line above is replaced at once by the DAO result. The adapter
		// built below wraps this returned list.
		locations = DefaultDao.getInstance(context).getLocations(1);

		inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		footerLayout = (LinearLayout) inflater.inflate(
				R.layout.activity_my_favoriteaddr_footer, null);
		footerLayout.setVisibility(View.VISIBLE);
		// The footer is added as non-selectable, so item clicks do not fire for it. The add row
		// takes clicks through addLayout instead.
		addrList.addFooterView(footerLayout,null, false);
		addrList.setFocusable(true);
		addrList.setSelection(0);

        addText=(TextView)footerLayout.findViewById(R.id.favorite_add);
		addLayout=(RelativeLayout)footerLayout.findViewById(R.id.RL_favorite_add);	
		addLayout.setOnClickListener(this);
		
		addrAdapter = new AddressListAdapter(MyFavoriteAddrActivity.this,
				locations);
		addrList.setVisibility(View.VISIBLE);
		addrList.setDividerHeight(0);
		addrList.setAdapter(addrAdapter);
		addrList.setCacheColorHint(getResources().getColor(R.color.transfer));
		// A transparent selector means a tapped row shows no highlight.
		addrList.setSelector(new ColorDrawable(Color.TRANSPARENT));
		addrList.setOnItemClickListener(new FavoriteAddrItemClickListener(this));
		addrList.setOnItemLongClickListener(new FavoriteAddrLongClickListener(
				this));
		// The label is chosen once, at setup. For example, 0 saved locations gives "添加" and 3
		// gives "继续添加". It is not recomputed after an add here.
		if (locations.size() == 0) {
			addText.setText("添加");
		} else if (locations.size() >= 1) {
			addText.setText("继续添加");
		}

	}

	// 初始化内容
	@Override
	public void initData() {
		showLoading(false, R.layout.activity_my_favoriteaddr);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initViews();

	}

	// activity返回处理
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		Logger.debug("devuser","requestCode:"+requestCode);
		Logger.debug("devuser","resultCode:"+resultCode);
		// 0xf matches the request code that onClick uses to start LocationMapActivity. Results for
		// other codes are only logged.
		if (requestCode == 0xf) {
			if (resultCode == Activity.RESULT_OK) {
				if (locations == null && locations.size() > 0) {
					locations = new ArrayList();
				}
			// The list is not reloaded here directly. The update is handed to the handler as
			// msgAddrAdd.
			messageHandler.sendEmptyMessage(msgAddrAdd);
			dataChanged=true;	
			}
		}
	}

	// 点击响应定义
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout:

			// The title back button and the back key both return RESULT_OK only after at least one
			// successful add.
			if (dataChanged) {
				setResult(Activity.RESULT_OK);
			}
			finish();
			break;
		case R.id.RL_favorite_add:
			Intent addIntent=new Intent(this,LocationMapActivity.class);
			// Passes extra "from" with value 2 to LocationMapActivity.
			addIntent.putExtra("from", 2);
			this.startActivityForResult(addIntent, 0xf);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		}
	}

	// 定义销毁
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Drops the dialog references when the activity is destroyed.
		pendingDialog = null;
		confirmDialog = null;
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		// Unlike MyActivity, one back press closes whichever dialogs are open and still finishes
		// the page. The method returns true only for the search key.
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			if (this.isDialogShowing(pendingDialog)) {

				this.closeDialog(pendingDialog);
			}
			if (this.isDialogShowing(confirmDialog)) {
				this.closeDialog(confirmDialog);
			}
			if (dataChanged) {
				setResult(Activity.RESULT_OK);
			}
			finish();
		}
		return keyCode == KeyEvent.KEYCODE_SEARCH;
	}

	@Override
	protected void onResume() {
		super.onResume();

	}

	/**
	 * Although declared last, this initializer runs at construction, so the handler exists before
	 * initData or onActivityResult use it.
	 */
	Handler messageHandler = new FavoriteAddrHandler(this);
}
