/*
 * Shows the full call history from DefaultDao.getCallHistory(-1) in a ListView. The title bar has
 * a back button handled by PhoneListDoneClickListener and a "清空" button handled by
 * ClearCallHistoryClickListener. Row taps and long presses go to listeners that each receive this
 * activity. The back key first closes pendingDialog if it is open. Otherwise it finishes,
 * returning RESULT_OK when dataChanged is set, which is what makes MyActivity (request 0x11) post
 * msgNickname.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.view.CallHistoryAdapter;

import java.util.ArrayList;
import java.util.List;

public class MyPhoneListInfoActivity extends BaseActivity {
	private Handler handler;
	// 标题栏部件定义
	private RelativeLayout titleLeftLayout;
	private RelativeLayout titleRightLayout;
	private ImageView titleLeftImage, titleRightImage;
	private TextView titleCenterText;
	private TextView titleRightText;
	ListView callList;

	ArrayList dialogItems;

	CallHistoryAdapter callAdapter;
	AdapterView.OnItemClickListener itemClickListener;
	CommonDialog pendingDialog;
	PageState deleteItem;
	List<CallHistoryBean> callRecords;
	private static int sCount = 0;
	private int requestState = 0;
	/**
	 * The back key reads this flag to choose RESULT_OK. It stays false unless code outside these
	 * methods sets it.
	 */
	Boolean dataChanged = false;

	Context context = null;

	int selectedIndex = 0;

	// 初始化标题栏
	private void initTitle() {
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);

		// Resource id 0 removes the background of the right title area, so only its image and text
		// show.
		titleRightLayout.setBackgroundResource(0);

		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
		titleRightImage = (ImageView) findViewById(R.id.title_right_image);
		titleRightText = (TextView) findViewById(R.id.title_right_text);
		titleCenterText = (TextView) findViewById(R.id.title_center_text);

		titleLeftImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.icon5));

		titleRightImage.setImageDrawable(this.getResources().getDrawable(
				R.drawable.button));
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightText.setText("清空");
		titleRightText.setVisibility(View.VISIBLE);
		titleLeftLayout
				.setOnClickListener(new PhoneListDoneClickListener(this));
		titleRightLayout
				.setOnClickListener(new ClearCallHistoryClickListener(this));

	}

	private void initList() {
		// 初始化内容
		titleCenterText.setText("我的拨号记录");
		callRecords = new ArrayList();
		// The list created above is replaced by the DAO result, and the adapter wraps that
		// returned list.
		callRecords = DefaultDao.getInstance(context)
				.getCallHistory(-1);

		callList = (ListView) findViewById(R.id.my_phone_list);
		handler = new Handler();
		callAdapter = new CallHistoryAdapter(callRecords,
				MyPhoneListInfoActivity.this);
		callList.setAdapter(callAdapter);
		callList.setFocusable(true);
		callList.setSelection(0);
		callList.setOnItemClickListener(new CallHistoryPageItemClickListener(this));
		callList.setOnItemLongClickListener(new CallHistoryItemLongClickListener(
				this));
	}

	// 初始化内容
	@Override
	public void initData() {
		showLoading(false, R.layout.activity_myphonelistinfo);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initTitle();
		initList();
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			// As in MyActivity, a back press with the dialog open only closes the dialog. False is
			// returned for every key.
			if (this.isDialogShowing(pendingDialog)) {

				this.closeDialog(pendingDialog);
			} else {
				if (dataChanged) {
					setResult(Activity.RESULT_OK);
				}
				finish();
			}
		}
		return false;
	}

}
