/*
 * Collects a correction report for one merchant. The merchant id and name arrive as the "shopid"
 * and "shopname" intent extras, and the name is shown in the header. Five checkboxes and a
 * free-text field hold the report, while separate listener classes handle the back button and the
 * submit row. isClickAllowed offers a 1.5 second guard against repeated taps.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseNormalActivity;

public class CorrectionActivity extends BaseNormalActivity {
	
	private final int requestCode  = 1;
	
	/** 商家关闭 */
	CheckBox closedCheckBox;
	/** 电话号码错误 */
	CheckBox phoneWrongCheckBox;
	/** 地址错误 */
	CheckBox addressWrongCheckBox;
	/** 服务项目错误 */
	CheckBox serviceWrongCheckBox;
	/** 商家名称错误 */
	CheckBox nameWrongCheckBox;
	/** 其他 */
	EditText  otherEditText;
	
	private View backLayout;
	private TextView titleText;
	private RelativeLayout submitLayout;
	int closedFlag = 0;
	int telWrongFlag = 0;
	int addrWrongFlag = 0;
	int contentWrongFlag = 0;
	int nameWrongFlag = 0;
	String reasonText = "";
	String shopId = "";//商家id
	private String shopName = "";//商家名字
	private TextView merchantTitleText;//顶部商家标题

	Handler handler = new CorrectionHandler(this);
	
	private long lastClickTime = 0;//上次的点击时间。

	@Override
	public void initData() {
		showLoading(false, R.layout.correction_layout);
		
		// The extras are read before the title bar is built because initTitleBar shows shopName.
		readIntentExtras();	//读取intent的附带信息。
		initTitleBar();
		initViews();
	}
	
	/**
	 * 读取intent的附带信息。
	 */
	public void readIntentExtras(){
		// A missing extra makes getStringExtra return null, which replaces the empty-string
		// defaults.
		shopId = getIntent().getStringExtra("shopid");//商家id
		shopName = getIntent().getStringExtra("shopname");//商家名字
	}
	
    /*
     * 初始化title的相关按钮设置。
     */
    public void initTitleBar(){
        //左侧的按钮，返回
        backLayout = findViewById(R.id.title_left_button_layout);
        backLayout.setVisibility(View.VISIBLE);
        titleText = (TextView)findViewById(R.id.title_center_text);
        titleText.setText("商家纠错");		
		merchantTitleText = (TextView) findViewById(R.id.txt_merchant_title);
		merchantTitleText.setText(shopName);

        backLayout.setOnClickListener(new CorrectionCancelListener(this));
    }

	public void initViews() {
		closedCheckBox = (CheckBox) findViewById(R.id.checkbox_merchant_closed);
		phoneWrongCheckBox = (CheckBox) findViewById(R.id.checkbox_merchant_phonenumber_wrong);
		addressWrongCheckBox = (CheckBox) findViewById(R.id.checkbox_merchant_address_wrong);
		serviceWrongCheckBox = (CheckBox) findViewById(R.id.checkbox_merchant_service_wrong);
		nameWrongCheckBox = (CheckBox) findViewById(R.id.checkbox_merchant_name_wrong);
		otherEditText   =  (EditText) findViewById(R.id.ET_other);
		submitLayout    = (RelativeLayout) findViewById(R.id.RL_submit);
		submitLayout.setOnClickListener(new CorrectionSubmitListener(this));
	}

	/**
	 * 判断是否点击过快，从而是否响应之。
	 * 
	 * @return false点击过快，true可以响应点击
	 */
	public boolean isClickAllowed() {
		// A click passes only if 1500 ms have passed since the last accepted one, and rejected
		// clicks do not move lastClickTime; e.g. after a click accepted at 1000, a tap at 2000
		// fails (gap 1000) and one at 2600 passes (gap 1600).
		long currentTime = System.currentTimeMillis();
		if ((currentTime - lastClickTime) >= 1500L) {
			//允许响应
			lastClickTime = currentTime;
			return true;
		} else {
			return false;
		}
	}

	
}
