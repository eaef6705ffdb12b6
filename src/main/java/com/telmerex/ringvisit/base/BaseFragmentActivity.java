/*
 * Base for the app's fragment-hosting activities, with the same lifecycle registration, loading
 * and error pages, dialog helpers and call flow as BaseActivity, but written inline. onCreate
 * registers with ActivityStack, sets logTag and httpClient, then runs initData. showLoading posts
 * msgLoadAnim to the inline loadAnimHandler, which starts loadingAnimation unless stopLoadAnim has
 * cleared it. showNumberChooser splits the number string into rows shown through openPopup; the
 * row listeners read callDialog at click time and end in callPhone. Unlike BaseActivity, calls
 * send no analytics event, the number string is not checked for blank, and onKeyDown consumes the
 * menu key.
 */
package com.telmerex.ringvisit.base;

import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;

import com.a.a.a.a;
import com.a.a.a.g;
import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.manager.ActivityStack;
import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.net.request.ShopContactRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.view.listener.ActionCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.UUID;

/**
 * FragmentActivity的基类
 *
 */
public abstract class BaseFragmentActivity extends FragmentActivity {

	/** 工作形态，空闲、加载中、出错 */
	private final int modeIdle = 0, modeLoading = 1, modeError = 2;

	/******* 消息 ********/
	private final int msgLoadAnim = 9;
	public a httpClient;
	private PageState currentItem;
	private ArrayList dialogItems;
	private AdapterView.OnItemClickListener callItemListener, chooseItemListener;
	/**
	 * The number dialog in use. The inline row listeners close whatever this field holds when
	 * clicked, not the dialog they were built with.
	 */
	CommonDialog callDialog;
	private ImageView loadingImage;
	/**
	 * Read by loadAnimHandler when its delayed message arrives; null means there is nothing to
	 * start.
	 */
	AnimationDrawable loadingAnimation;
	public String logTag;
	public boolean hasCustomTitle = false;
	/* 选项对话框对应的按钮项 */
	private ItemHolder positiveButton = new ItemHolder(), negativeButton = new ItemHolder();

	public boolean useLoadAnim = false;
	/**
	 * msgLoadAnim is a final field set to the constant 9, which lets it serve as a case label.
	 */
	private Handler loadAnimHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

				case msgLoadAnim:
					if (loadingAnimation != null) {
						loadingAnimation.start();
					}
					break;

				default:
					break;
			}
			super.handleMessage(msg);
		}
	};

	public abstract void initData();

	public void setCustomTitle(View header_back_btn) {
	}

	/**
	 * Its switch has no cases, so any message sent here is dropped.
	 */
	Handler messageHandler = new Handler() {

		@Override
		public void handleMessage(Message msg) {

			switch (msg.what) {

			}

		}
	};


	/******************** 这里是关于对话框列表的方法 *************************/
	public CommonDialog openPopup(CommonDialog openDialog, int kind, String titleName, String subtitle, ItemHolder posBtn, ItemHolder negBtn, ArrayList itemArray, AdapterView.OnItemClickListener listener,boolean finishOnCancel,boolean cancelable) {
		/**相同的Dialog只弹一次
		 * */
		if (openDialog != null) {
			// A dialog passed in is only shown again and keeps whatever it was built with.
			if (!isDialogShowing(openDialog)) {
				openDialog(openDialog);
			}
		} else {
			openDialog = new CommonDialog(this, R.style.dialog, kind, titleName, subtitle, posBtn, negBtn, itemArray, listener,finishOnCancel,cancelable);
			// Unlike BaseActivity, the key listener is set before the dialog is first shown.
			openDialog.setOnKeyListener(new OnKeyListener() {
				@Override
				public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						return true;
					}
					return false;
				}
			});
			openDialog(openDialog);
		}
		return openDialog;
	}

	public CommonDialog showNumberChooser(CommonDialog openDialog, String contactNum, final String contactId, final String contactName) {
		// Newlines are removed and full-width commas turned into commas before splitting.
		// contactNum must not be null; an empty string gives one empty row.
		contactNum = contactNum.replace("\n", "").replace("，", ",");
		final String numbers[] = contactNum.split(",");
		callDialog = openDialog;
			/****************** 分页begin ***************************/
		dialogItems = new ArrayList();
		callItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView parent, View view, int position, long id) {
				// Single-number dialog: any row except id 999 dials numbers[0].
				if (id != 999) {
					closeDialog(callDialog);
					callPhone(numbers[0], contactId, contactName);
				} else {
					closeDialog(callDialog);
				}
			}
		};
		chooseItemListener = new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView adapterView, View view, int position, long id) {
				// position indexes numbers, matching the row order built below.
				if (id != 999) {
					closeDialog(callDialog);
					callPhone(numbers[position], contactId, contactName);
				} else {
					closeDialog(callDialog);
				}
			}
		};
		if (numbers.length == 1) {
			currentItem = new PageState();
			currentItem.setItemId(0);
			currentItem.setTitle(numbers[0]);
			dialogItems.add(currentItem);
			closeDialog(callDialog);
			// Kind 3 is the value BaseActivity names dialogKindChoice.
			callDialog = openPopup(callDialog, 3, "拨打电话", "", null, null, dialogItems, callItemListener,false,true);

			// Replaces the menu-swallowing listener from openPopup; after this, only search is
			// consumed.
			callDialog.setOnKeyListener(new FragmentDialogKeyListener(this));
		} else if (numbers.length > 1) {
			for (int i = 0; i < numbers.length; i++) {
				currentItem = new PageState();
				currentItem.setItemId(i);
				currentItem.setTitle(numbers[i]);
				dialogItems.add(currentItem);
			}
			closeDialog(callDialog);
			callDialog = openPopup(callDialog, 3, "选择电话号码 ", "", null, null, dialogItems, chooseItemListener,false,true);
			callDialog.setOnKeyListener(new FragmentChoiceKeyListener(this));
		}
		// When the split gives no numbers, openDialog is returned as passed and nothing is shown.
		return callDialog;
	}

	/**
	 * Menu is consumed before the back check, and back finishes the activity. Search and other
	 * keys return false without calling super.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_MENU) {
			return true;
		}
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		return false;
	}

	/**
	 * Same order as BaseActivity: register, set logTag and httpClient, then run initData.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		ActivityStack.getInstance().pushActivity(this);
		logTag = getClass().getSimpleName() + "Tag";
		httpClient = a.a();
		Log.e(logTag, "useLoadAnim:" + useLoadAnim);
		initData();
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}


	/**
	 * Passes every transition straight to super, with no device-model exception.
	 */
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		super.overridePendingTransition(enterAnim, exitAnim);
	}

	;

	@Override
	protected void onResume() {
		super.onResume();
		MobclickAgent.onResume(this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		MobclickAgent.onPause(this);
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		if (httpClient != null) {
			httpClient.a(this, true);
		}
		// Unlike BaseActivity, the dialog and listener references are not cleared before leaving
		// ActivityStack.
		ActivityStack.getInstance().finishActivity(this);
	}

	public boolean isDialogShowing(CommonDialog dialog) {
		if (dialog != null) {
			return dialog.isShowing();
		} else {
			return false;
		}
	}

	public void openDialog(CommonDialog dialog) {
		if (dialog != null) {
			if (!dialog.isShowing()) {
				dialog.show();
			}
		}
	}


	/**
	 * Dials at once with ACTION_CALL. History and the server report need both a non-empty
	 * contactId and contactName.
	 */
	public void callPhone(String number, String contactId, String contactName) {
		Intent callIntent = new Intent();
		callIntent.setAction(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		startActivity(callIntent);
		if (!AppUtils.isEmptyString(contactId) && !AppUtils.isEmptyString(contactName)) {
			CallHistoryBean callHistoryBean = new CallHistoryBean();
			callHistoryBean.setContactId(contactId);
			callHistoryBean.setContactName(contactName);
			callHistoryBean.setContactNum(number);
			callHistoryBean.setCreatTime(System.currentTimeMillis());
			// If a record already exists, it is updated in place under its uuid. Otherwise a new
			// random UUID is assigned and the record is saved.
			String uuid = DefaultDao.getInstance(this).checkCallHistoryIsExist(callHistoryBean);
			if (!AppUtils.isEmptyString(uuid)) {
				callHistoryBean.setUuid(uuid);
				callHistoryBean.modify();
			} else {
				callHistoryBean.setUuid(UUID.randomUUID().toString());
				DefaultDao.getInstance(this).saveCallHistory(callHistoryBean);
			}
			ShopContactRequest request = new ShopContactRequest();
			request.setShopId(contactId);
			request.setTel(number);
			request.setCommand("313");
			try {
				// This inline callback only logs both outcomes with Log.e, including a null
				// failure content, whereas CallResponseHandler shows a toast in that case.
				httpClient.a(this, "http://c.api.example", request.buildRequest(), new g() {
					@Override
					public void a(int statusCode, String content) {
						Log.e(logTag, " onSuccess content:-->" + content);
					}

					@Override
					public void a(String content) {
						Log.e(logTag, "onFailure content:-->" + content);
					}
				});
			} catch (Exception e) {
				// The call has already started, so report errors are only printed.
				e.printStackTrace();
			}

		}
	}

	/**
	 * With a connection, the data-error panel shows and its image retries through
	 * FragmentRetryListener. Without one, only the network-error panel shows.
	 */
	public void showLoadError(final String message, final ActionCallback listener) {
		boolean networkConnected = AppUtils.isNetworkConnected(this);
		setContentView(R.layout.lay_loading_err);
		if (networkConnected) {
			findViewById(R.id.lay_data_err_type).setVisibility(View.VISIBLE);
			findViewById(R.id.img_data_loaderr).setOnClickListener(new FragmentRetryListener(this, listener));
		} else {
			findViewById(R.id.lay_data_err_type).setVisibility(View.GONE);
			findViewById(R.id.lay_network_err_type).setVisibility(View.VISIBLE);
		}
	}

	/**
	 * 显示加载状态的页面
	 *
	 * @param withTitle 是否显示加载动画页面
	 * @param layoutId
	 */
	public void showLoading(boolean withTitle, int layoutId) {
		// requestWindowFeature has to come before setContentView, so with hasCustomTitle false
		// this call must come before any content is set.
		if (!hasCustomTitle) {
			if (withTitle) {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			} else {
				requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
			}
		}
		if (withTitle) {
			setContentView(R.layout.big_loading);
		} else {
			setContentView(layoutId);
		}
		if (!hasCustomTitle) {
			if (withTitle) {
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
			} else {
				getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
			}
		}
		if (withTitle) {
			loadingImage = (ImageView) findViewById(R.id.anim_loading);
			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
			// The start is posted 200 ms later, where BaseActivity uses 50 ms.
			loadAnimHandler.sendEmptyMessageDelayed(msgLoadAnim, 200);
		}
	}

	;

	/**
	 * 设置页面内容，列表界面时使用自定义标题栏
	 */
	public void setContentWithTitle(int layoutId) {
		// After stopping the animation, the custom title is added only when the direct
		// superclass's simple name is BaseListActivity. The title is requested before
		// setContentView and filled after it.
		stopLoadAnim();
		if (getClass().getSuperclass().getSimpleName().equals(BaseListActivity.class.getSimpleName())) {
			requestWindowFeature(Window.FEATURE_CUSTOM_TITLE);
		}
		setContentView(layoutId);
		if (getClass().getSuperclass().getSimpleName().equals(BaseListActivity.class.getSimpleName())) {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		}
	}

	public void stopLoadAnim() {
		// Clearing the field makes a pending msgLoadAnim find null and skip the start.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
			loadingImage = null;
		}
	}

	public void closeDialog(CommonDialog dialog) {
		// Null-safe; only a dialog that is showing gets dismissed.
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

}
