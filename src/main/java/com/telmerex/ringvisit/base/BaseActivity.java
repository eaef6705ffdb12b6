/*
 * Base for the app's plain activities: onCreate registers the activity with ActivityStack, sets
 * logTag and httpClient, then runs the subclass's initData, and onDestroy removes the registration
 * again. Pages switch between a loading screen (showLoading, whose animation LoadAnimHandler
 * starts after a delay), an error screen with a retry hook, and real content (setContentLayout,
 * showTitledContent). Every dialog helper goes through openPopup, which either shows a dialog the
 * caller kept or builds a new CommonDialog. showNumberChooser turns a contact's number string into
 * dialog rows that lead to callPhone, which dials, stores call history and reports the call. The
 * package-private callDialog and loadingAnimation are shared with the listener and handler classes
 * beside it.
 */
package com.telmerex.ringvisit.base;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.DialogInterface.OnKeyListener;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.a.a.a.a;
import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.manager.ActivityStack;
import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.net.request.ShopContactRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.listener.ActionCallback;
import com.umeng.analytics.MobclickAgent;

import java.io.File;
import java.util.ArrayList;
import java.util.UUID;

public abstract class BaseActivity extends Activity {

	/** 工作形态，空闲、加载中、出错 */
	private final int modeIdle = 0, modeLoading = 1, modeError = 2;

	/******* 消息 ********/
	private final int msgLoadAnim = 9, 
			dialogKindCall = 2,dialogKindChoice = 3, dialogKindCancel = 4, dialogKindUpdate = 5, dialogKindExit = 6,dialogKindInstall=7,dialogKindNetwork=8,dialogKindLoad=9,dialogKindDone=10,dialogKindClose=11;;
	public a httpClient;
	/**
	 * Scratch row reused while showNumberChooser fills dialogItems; only the last row built stays
	 * here.
	 */
	private PageState currentItem;
	/**
	 * Rows for the number dialog, replaced by a fresh list on each showNumberChooser call.
	 */
	private ArrayList dialogItems;
	private AdapterView.OnItemClickListener callItemListener, chooseItemListener;
	/**
	 * The number dialog in use. It is package-private because DialogItemClickListener closes it at
	 * click time, and onDestroy clears it.
	 */
	CommonDialog callDialog;
	private CommonDialog pendingDialog;
	private String pendingNumber = "", pendingName = "";
	boolean downloading = false;
	private ImageView loadingImage;
	/**
	 * Package-private so LoadAnimHandler can start it. It is null when no loading animation is
	 * set, or after stopLoadAnim.
	 */
	AnimationDrawable loadingAnimation;
	public String logTag;
	/**
	 * When true, showLoading neither requests nor fills the custom title window feature, which
	 * leaves the title to the subclass.
	 */
	public boolean hasCustomTitle=false;
	public boolean useLoadAnim = false;
	/**
	 * Set by showUpdateDialog and read by its negative button at click time. True makes that
	 * button finish the activity instead of closing the dialog.
	 */
	boolean forceUpdate = false;
	CommonDialog updateDialog;
	/**
	 * Built during field initialization, so it binds to the thread creating the activity, normally
	 * the main thread.
	 */
	private Handler loadAnimHandler = new LoadAnimHandler(this);

	/**
	 * Called last in onCreate, after logTag and httpClient are set, so subclasses can use both.
	 */
	public abstract void initData();

	public void setCustomTitle(View header_back_btn) {
	};

	Handler messageHandler = new MessageHandler(this);
	/** Takes the update download's messages (DownloadThread) for the update dialog. */
	Handler downloadHandler = new ActivityDownloadHandler(this);

	/** Takes the downloaded file's path from downloadHandler and opens the installer. */
	Handler installHandler = new ActivityInstallHandler(this);

	/**
	 * Stopping first drops the animation that belongs to the loading layout this content replaces.
	 */
	public void setContentLayout(int layoutId) {
		stopLoadAnim();
		setContentView(layoutId);
	}
	
	/******************** 加载流程：初次载入数据、刷新 ************************/
	public void showTitledContent(int titleId, String title, int contentId,
			int btnId, final ActionCallback listener) {
		// The retry listener is attached only for a non-null callback, which LoadRetryListener
		// relies on. A titleId of -1 leaves the title untouched.
		setContentView(contentId);
		if (listener != null) {
			findViewById(btnId).setOnClickListener(new LoadRetryListener(this, listener));
		}
		if (titleId != -1) {
			((TextView) findViewById(titleId)).setText(title);
		}
	}

	/**
	 * 显示失败状态的页面
	 * 
	 * @param message
	 * @param listener
	 *            刷新操作监听器
	 */
	public void showLoadError(final String message,
			final ActionCallback listener) {
		// With a connection, the data-error panel shows and its image retries through the
		// callback. Without one, only the network-error panel shows and no retry is wired.
		boolean networkConnected = AppUtils.isNetworkConnected(this);
		setContentView(R.layout.lay_loading_err);
		if (networkConnected) {
			findViewById(R.id.lay_data_err_type).setVisibility(View.VISIBLE);
			findViewById(R.id.img_data_loaderr).setOnClickListener(new RetryClickListener(this, listener));
		} else {
			findViewById(R.id.lay_data_err_type).setVisibility(View.GONE);
			findViewById(R.id.lay_network_err_type).setVisibility(
					View.VISIBLE);
		}
	}

	/**
	 * 显示加载状态的页面
	 * 
	 * @param withTitle
	 *            是否显示加载动画页面
	 * @param layoutId
	 */
	public void showLoading(boolean withTitle, int layoutId) {
		// Android accepts requestWindowFeature only before content is set, so the title feature is
		// requested here before setContentView and its layout is set after. With hasCustomTitle
		// false, this call must come before any other content is set.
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
			getWindow()
					.setFeatureInt(Window.FEATURE_CUSTOM_TITLE, R.layout.title);
		} else {
			getWindow().setFeatureInt(Window.FEATURE_CUSTOM_TITLE,
					R.layout.title);
		}
		}
		// big_loading must hold anim_loading with an AnimationDrawable. start() is not called
		// here; msgLoadAnim (9) is posted instead, and LoadAnimHandler starts the animation 50 ms
		// later.
		if (withTitle) {
			loadingImage = (ImageView) findViewById(R.id.anim_loading);

			loadingAnimation = (AnimationDrawable) loadingImage.getDrawable();
			loadAnimHandler.sendEmptyMessageDelayed(msgLoadAnim, 50);
		}
	}

	public void stopLoadAnim() {
		// Clearing the field also cancels a start that is still pending, because LoadAnimHandler
		// skips a null animation.
		if (loadingAnimation != null) {
			loadingAnimation.stop();
			loadingAnimation = null;
			loadingImage = null;
		}
	}

	/******************* 这里是关于对话框列表的方法 *************************/
	public CommonDialog openPopup(CommonDialog openDialog, int kind,
			String titleName, String subtitle, ItemHolder posBtn,
			ItemHolder negBtn, ArrayList itemArray, AdapterView.OnItemClickListener listener,boolean finishOnCancel,boolean cancelable) {
		/**
		 * 相同的Dialog只弹一次
		 * */
		if (openDialog != null) {
			// A dialog passed in is only shown again. The title, buttons, rows and listener given
			// here reach only a newly built dialog.
			if (!isDialogShowing(openDialog)) {
				openDialog(openDialog);
			}
		} else {

			openDialog = new CommonDialog(this, R.style.dialog, kind,
					titleName, subtitle, posBtn, negBtn, itemArray, listener,finishOnCancel,cancelable);
			openDialog(openDialog);
			// The new dialog swallows the menu key. showNumberChooser and showUpdateDialog replace
			// this key listener afterwards.
			openDialog.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(DialogInterface dialog, int keyCode,
						KeyEvent event) {
					if (keyCode == KeyEvent.KEYCODE_MENU) {
						return true;
					}
					return false;
				}
			});
		}
		return openDialog;
	}

	public CommonDialog showNumberChooser(CommonDialog openDialog,
			String contactNum, final String contactId,
			final String contactName) {
		// A blank number shows a toast and returns null, leaving callDialog untouched.
		if (AppUtils.isEmptyString(contactNum)) {
			Toast.makeText(this, "该商家暂无电话号码", Toast.LENGTH_SHORT).show();
			return null;
		} else {
			// Example: "111\n，222" becomes "111,222" and splits to {"111", "222"}. A trailing
			// comma adds no row, since split drops trailing empty strings.
			contactNum = contactNum.replace("\n", "").replace("，", ",");
			final String numbers[] = contactNum.split(",");
			callDialog = openDialog;
			/****************** 分页begin ***************************/
			dialogItems = new ArrayList();
			callItemListener = new AdapterView.OnItemClickListener() {
				@Override
				public void onItemClick(AdapterView parent, View v, int position,
						long id) {
					// A row at position -1 or with id 999 only closes the dialog. Any other row
					// dials numbers[0], the only number in this case.
					if (id != 999 && position != -1) {
						closeDialog(callDialog);
						callPhone(numbers[0], contactId,
								contactName);
					} else {
						closeDialog(callDialog);
					}
				}
			};

			chooseItemListener = new DialogItemClickListener(this, numbers,
					contactId, contactName);
			// Rows are added in numbers order with setItemId(i), so a row position indexes
			// numbers. A string of only commas splits to nothing; then no dialog opens and
			// callDialog is returned as passed.
			if (numbers.length == 1) {
				currentItem = new PageState();
				currentItem.setItemId(0);
				currentItem.setTitle(numbers[0]);
				dialogItems.add(currentItem);
				// Dismissing first makes openPopup see a reused dialog as closed, so it shows it
				// again.
				closeDialog(callDialog);
				callDialog = openPopup(callDialog, dialogKindChoice, "拨打电话",
						"", null, null, dialogItems, callItemListener,false,true);
				// This replaces the menu-swallowing listener set by openPopup, so only the search
				// key is consumed here.
				callDialog.setOnKeyListener(new DialogKeyListener(this));
			} else if (numbers.length > 1) {
				for (int i = 0; i < numbers.length; i++) {
					currentItem = new PageState();
					currentItem.setItemId(i);
					currentItem.setTitle(numbers[i]);
					dialogItems.add(currentItem);
				}
				closeDialog(callDialog);
				callDialog = openPopup(callDialog, dialogKindChoice, "选择电话号码 ",
						"", null, null, dialogItems, chooseItemListener,false,true);
				callDialog.setOnKeyListener(new ChoiceKeyListener(this));
			}
		}

		return callDialog;
	}



	/**
	 * Back finishes the activity directly and search is consumed. Every other key returns false,
	 * and super is never called.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			finish();
		}
		if (keyCode == KeyEvent.KEYCODE_SEARCH) {
			return true;
		}

		return false;
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Pushed before initData runs, and removed again in onDestroy through finishActivity.
		ActivityStack.getInstance().pushActivity(this);
		logTag = getClass().getSimpleName() + "Tag";
		httpClient = a.a();
		Logger.debug(logTag, "useLoadAnim:" + useLoadAnim);
		initData();
	}

	@Override
	protected void onPostResume() {
	      
	   super.onPostResume();
	}
	
	
	@Override
	public void overridePendingTransition(int enterAnim, int exitAnim) {
		Logger.debug(logTag,"overridePendingTransition "+Build.MODEL);
		// On the device model msm8x25 the call is dropped, so no transition animation is applied.
		// Other models pass it to super.
		if("msm8x25".equals(Build.MODEL)){
			
		}else{
			super.overridePendingTransition(enterAnim, exitAnim);
		}
	};

	@Override
	protected void onResume() {
		super.onResume();
		// Analytics session tracking; the onResume and onPause calls have to stay paired.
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
		// httpClient.a(this, true) runs only if onCreate assigned httpClient. After it, the dialog
		// and listener references are dropped and the activity leaves ActivityStack.
		if (httpClient != null) {
			httpClient.a(this, true);
		}
		callItemListener = null;
		chooseItemListener = null;
		callDialog = null;
		pendingDialog = null;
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
	 * ACTION_CALL starts the call at once and needs the CALL_PHONE permission. The "call"
	 * analytics event is sent for every call.
	 */
	public void callPhone(String number, String contactId, String contactName) {
		Intent callIntent = new Intent();
		callIntent.setAction(Intent.ACTION_CALL);
		callIntent.setData(Uri.parse("tel:" + number));
		startActivity(callIntent);
		MobclickAgent.onEvent(
				this, 
				"call");
		// History and the server report happen only when both contactId and contactName are
		// non-empty; otherwise the number is just dialed.
		if (!AppUtils.isEmptyString(contactId)&&!AppUtils.isEmptyString(contactName)) {
			//本地存储电话记录
			CallHistoryBean   callHistoryBean = new CallHistoryBean();
			callHistoryBean.setContactId(contactId);
			callHistoryBean.setContactName(contactName);
			callHistoryBean.setContactNum(number);
			callHistoryBean.setCreatTime(System.currentTimeMillis());
			// If a record already has a uuid, that entry is updated through modify. Without one, a
			// new random UUID is assigned and the record is saved.
			String uuid = DefaultDao.getInstance(this).checkCallHistoryIsExist(callHistoryBean);
			if (!AppUtils.isEmptyString(uuid)) {
				callHistoryBean.setUuid(uuid);
				callHistoryBean.modify();
			}else{//存本地
				callHistoryBean.setUuid(UUID.randomUUID().toString());
				DefaultDao.getInstance(this).saveCallHistory(callHistoryBean);
			}
			//向服务器上报拨打记录
			ShopContactRequest request = new ShopContactRequest();
			request.setShopId(contactId);
			request.setTel(number);
			request.setCommand("313");
			// The call has already been started, so errors from building or sending the report are
			// only printed.
			try {
				httpClient.a(this, "http://c.api.example", request.buildRequest(),new CallResponseHandler(this));
			} catch (Exception e) {
				e.printStackTrace();
			}
		
		}
	}

	public void closeDialog(CommonDialog dialog) {
		if (dialog != null) {
			if (dialog.isShowing()) {
				dialog.dismiss();
			}
		}
	}

	/**
	 * Returns "" for a null dialog instead of reading its result text.
	 */
	public String getDialogContent(CommonDialog dialog) {
		return dialog != null ? dialog.getResultText() : "";
	}

	public CommonDialog showUpdateDialog(CommonDialog openDialog,
			final String downloadUrl, String subtitle, boolean forceUpdate) {
		// The passed dialog and the forceUpdate flag are kept in fields, so the button listeners
		// read the latest values at click time.
		updateDialog = openDialog;
		this.forceUpdate = forceUpdate;
		ItemHolder chooseNo = new ItemHolder();
		ItemHolder chooseYes = new ItemHolder();
		// A forced update labels the negative button exit instead of cancel.
		if (this.forceUpdate) {
			chooseNo.setLabel("退       出");
		} else {
			chooseNo.setLabel("取       消");
		}
		chooseYes.setLabel("下载安装");
		chooseYes.setClickListener(new ActivityDownloadClickListener(this, downloadUrl));

		chooseNo.setClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (BaseActivity.this.forceUpdate) {
					finish();
				} else {
					closeDialog(updateDialog);
				}
			}
		});
		// finishOnCancel is true and cancelable is false. Because openPopup reuses a non-null
		// dialog, the buttons built above reach only a newly built one.
		updateDialog = openPopup(updateDialog, dialogKindUpdate, "更新", subtitle,
				chooseYes, chooseNo, null, null,true,false);
		updateDialog.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				if (keyCode == KeyEvent.KEYCODE_MENU) {

					return true;
				}

				return false;
			}
		});
		// The caller keeps the dialog, so a later prompt shows this one again.
		return updateDialog;
	}
	/**
	 * Takes the text after the last dot, lowercased. "Update.APK" gives "apk" and the
	 * package-archive type; a name with no dot, such as "update", is used whole and gives "*".
	 */
	public String getMimeType(File file) {//获取mine type 
        String mime =  "*"; 
        String fName = file.getName(); 
        String end=fName.substring(fName.lastIndexOf(".")+1, fName.length()).toLowerCase(); 
        if (end.equals("apk")) {
        	mime = "application/vnd.android.package-archive"; 
		}
		return mime;
}
	/**
	 * Does nothing when the file does not exist. Otherwise it adds FLAG_ACTIVITY_NEW_TASK and
	 * sends the file's Uri and type as ACTION_VIEW, so the package installer can open it.
	 */
	void installApk(File file) {//show app install 
        if (file.exists()) { 
             Intent intent = new Intent(); 
             //执行动作 
             intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
             intent.setAction(Intent.ACTION_VIEW); 
            //执行的数据类型 
            String mime = getMimeType(file); 
             intent.setDataAndType(Uri.fromFile(file), mime); 
             startActivity(intent); 
        }
} 

}
