/*
 * Phone-verification screen. initData shows the layout, reads the "item" extra and wires up the
 * views. The header shows the user UID from shared preferences. Tapping next with a non-empty
 * number stores it in phoneNumber and posts message 2 to VerifyPhoneHandler; otherwise it hides
 * the keyboard and asks for a number.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.text.InputType;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

public class VerifyPhoneActivity extends BaseActivity implements View.OnClickListener {

	private RelativeLayout titleLeftLayout;
	private ImageView titleLeftImage;
	private TextView titleCenterText;
	private TextView uidText;
	private RelativeLayout nextLayout;
	private EditText phoneEdit; //手机号码
	
	/**
	 * Set to this activity in initData and null until then.
	 */
	Context context = null;
	private InputMethodManager inputManager;
	
	ItemHolder cancelButton = new ItemHolder();
	ItemHolder confirmButton = new ItemHolder();
	
	/**
	 * Holds the text taken on the latest next tap. It is set just before message 2 is posted.
	 */
	String phoneNumber;
	CommonDialog confirmDialog;
	String itemName;
	
	Handler handler = new VerifyPhoneHandler(this);
	
	@Override
	public void initData() {
		showLoading(false, R.layout.activity_verify_phone);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);			
		// context is set before initViews, which uses it to read the UID from shared preferences.
		context = this;		
		inputManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		readItemFromIntent();		
		// 加载界面
		initViews();
	}
	
	public void readItemFromIntent() {
		Intent intent = getIntent();
		itemName = intent.getStringExtra("item");
	}
	
	/**
	 * 初始化界面
	 */
	private void initViews() {
		// title头，加载控件，设置布局
		// 左边返回布局
		titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);	// 标题头的左边按钮的LAYOUT
		titleLeftImage = (ImageView) findViewById(R.id.title_left_image);				// 标题左边的按钮
		titleCenterText = (TextView) findViewById(R.id.title_center_text);		 		// 标题的文字

		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.icon5));
		titleCenterText.setText("手机开店");
		titleLeftLayout.setOnClickListener(this);
		
		// 用户ID和手机号输入布局
		uidText = (TextView) findViewById(R.id.verifyID);
		uidText.setText(RingVisitSharedPreferences.getUserUID(context));
		phoneEdit = (EditText) findViewById(R.id.ettPhoneNum);
		nextLayout = (RelativeLayout) findViewById(R.id.RL_next);
		nextLayout.setOnClickListener(this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.title_left_button_layout:
			// 返回
			finish();
			break;
		case R.id.RL_next:
			// 验证手机号
			phoneNumber = phoneEdit.getText().toString();
			// Only the isEmptyString check runs here. No format check is made before message 2 is
			// posted.
			if(!AppUtils.isEmptyString(phoneNumber)){
				// 验证
				handler.sendEmptyMessage(2);
			}else{
				// The keyboard is hidden before the toast, but only when an input method manager
				// exists and is active.
				if(inputManager != null){
					if(inputManager.isActive()){
						inputManager.hideSoftInputFromWindow(this.getCurrentFocus().getWindowToken(), 0);						
					}
				}
				Toast.makeText(context, "请输入手机号", Toast.LENGTH_SHORT).show();
			}
			break;
		case R.id.ettPhoneNum:
			phoneEdit.setInputType(InputType.TYPE_CLASS_NUMBER);
			break;
		default:
			break;
		}
	}
	
	
}
