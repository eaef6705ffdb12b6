/*
 * Builds the "more" menu screen and sends each row tap to feedback, help, guide, about, update
 * check or a hotline call. initData sets context first because initViews and loadContactInfo read
 * shared preferences through it. initViews shows a new-version marker based on the stored update
 * JSON and may hide the update row by channel. loadContactInfo takes the about text, help url and
 * hotline from cached preferences and reports whatever is missing to MoreActivityHandler in a
 * single message.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 更多
 * 
 */
public class MoreActivity extends BaseActivity implements View.OnClickListener{
	private ImageView titleLeftImage;
	private RelativeLayout titleLeftLayout;
	private TextView titleCenterText;
	
	private ImageView checkNewImage;//提示“有新版本”
	
	private RelativeLayout feedbackLayout;//意见反馈
	private RelativeLayout helperLayout;//使用帮助
	private RelativeLayout introLayout;//新人介绍
	private RelativeLayout updateLayout;//版本更新
	private RelativeLayout aboutLayout;//关于
	private RelativeLayout phoneLayout;//拨打电话
	TextView phoneText;	
	
	Context  context =null;
	
	private CommonDialog phoneCaller;
	
	/**
	 * This screen's requests go through this handler: message 1 carries the list of missing
	 * contact info, and empty message 2 comes from the update row.
	 */
	private Handler handler = new MoreActivityHandler(this);
	
	String loadingTag="LoadingTag";
	/**
	 * Both fields start empty and are set only by loadContactInfo when the cached value is
	 * non-empty. onClick forwards them as intent extras unchanged.
	 */
	String helpUrl="";//使用帮助地址
	String aboutContent="";//关于
	
	private void initViews(){
		titleLeftLayout=(RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleLeftImage=(ImageView) findViewById(R.id.title_left_image);
		titleCenterText=(TextView) findViewById(R.id.title_center_text);
		
		titleLeftLayout.setVisibility(View.VISIBLE);
		titleLeftImage.setImageDrawable(this.getResources().getDrawable(R.drawable.icon5));
		titleCenterText.setText("更  多");
		
		titleLeftLayout.setOnClickListener(this);
		
		
		feedbackLayout=(RelativeLayout) findViewById(R.id.RL_feedback);
		helperLayout=(RelativeLayout) findViewById(R.id.RL_helper);
		introLayout=(RelativeLayout) findViewById(R.id.RL_intro);
		updateLayout=(RelativeLayout) findViewById(R.id.RL_update);
		// Any exception while reading the channel meta-data is printed and ignored, which leaves
		// the update row visible.
		try {
		 ApplicationInfo appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
		 int channelId=appInfo.metaData.getInt("UMENG_CHANNEL" );
		 if(channelId==124){//渠道号为124时隐藏版本更新菜单
			 updateLayout.setVisibility(View.GONE);
		 }
	    } catch (Exception e) {
		  e.printStackTrace();
	    }
		
		checkNewImage=(ImageView) findViewById(R.id.setting_check_new);
		aboutLayout=(RelativeLayout) findViewById(R.id.RL_about);
		phoneLayout=(RelativeLayout) findViewById(R.id.RL_phone);
		phoneText=(TextView) findViewById(R.id.tv_phone);
		
		// Runs only when the stored update JSON is non-empty. An upflag of 2 or 3 shows the marker
		// and any other value hides it. JSON with no upflag, or JSON that fails to parse, leaves
		// the marker's layout visibility unchanged.
		String upData=RingVisitSharedPreferences.getUpData(context);
		if(!AppUtils.isEmptyString(upData)){
				Log.e("devtag", "upData --->" + upData);
				
		    	try {
					JSONObject updateInfo=new JSONObject(upData);
				    if(updateInfo.has("upflag")){				    	
				    	if((updateInfo.getInt("upflag")==2)||(updateInfo.getInt("upflag")==3))
				    	  checkNewImage.setVisibility(View.VISIBLE);	
						else
						  checkNewImage.setVisibility(View.GONE);
				    }
				} catch (JSONException e) {
					e.printStackTrace();
				}
		    }
		
	    feedbackLayout.setOnClickListener(this);
	    helperLayout.setOnClickListener(this);
	    introLayout.setOnClickListener(this);
	    updateLayout.setOnClickListener(this);
	    aboutLayout.setOnClickListener(this);
	    phoneLayout.setOnClickListener(this);
	}
	
	
	// 缺少的信息类型以逗号拼接后交给handler处理
	private void loadContactInfo(){
		// Codes for missing items are added in the order 1, 2, 3 and separated by commas. For
		// example, with the about text cached but no help url and no phone, type ends as "2,3".
		String type = "";
		
		if(AppUtils.isEmptyString(RingVisitSharedPreferences.getSystemProInfoAboutUs(context))){//关于
			if(AppUtils.isEmptyString(type)){
				type="1";
			}else{
				type+=",1";
			}
		}else{
			aboutContent=RingVisitSharedPreferences.getSystemProInfoAboutUs(context);
		}
		if(AppUtils.isEmptyString(RingVisitSharedPreferences.getSystemProInfoHelpUrl(context))){//使用帮助
			if(AppUtils.isEmptyString(type)){
				type="2";
			}else{
				type+=",2";
			}
		}else{
			helpUrl=RingVisitSharedPreferences.getSystemProInfoHelpUrl(context);
		}
		
		// A stored phone of "0" counts as missing, the same as an empty one, so it is requested
		// again.
		if(AppUtils.isEmptyString(RingVisitSharedPreferences.getSystemProInfoCustomerServiceTel(context))||
				"0".equals(RingVisitSharedPreferences.getSystemProInfoCustomerServiceTel(context))){
			if(AppUtils.isEmptyString(type)){
				type="3";
			}else{
				type+=",3";
			}
		}else{
			phoneText.setText(RingVisitSharedPreferences.getSystemProInfoCustomerServiceTel(context));
		}
		
		// No message is sent when everything is cached, so the handler only ever gets a non-empty
		// type list.
		if(!AppUtils.isEmptyString(type)){
			Message msg=new Message();
			Bundle bundle=new Bundle();
			bundle.putString("type", type);
			msg.what=1;
			msg.setData(bundle);
			handler.sendMessage(msg);
		}
	}

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_more);
		context=this;
		initViews();	
		loadContactInfo();
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch(v.getId()){
		case R.id.title_left_button_layout:{
			this.finish();
			break;
		  }
		case R.id.RL_feedback://意见反馈
			intent=new Intent(context,MoreFeedBackActivity.class);
			startActivity(intent);
			break;
		case R.id.RL_helper://使用帮助
			intent=new Intent(context,MoreHelperActivity.class);
			intent.putExtra("url", helpUrl);
			intent.putExtra("title_text", "新手帮助");
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			break;
		case R.id.RL_intro://新人介绍
			intent=new Intent(context,GuideActivity.class);
			intent.putExtra("from", "MoreActivity");
			startActivity(intent);
			this.overridePendingTransition(R.anim.push_left_in,
					R.anim.push_left_out);
			// This screen finishes after starting the guide, so backing out of GuideActivity does
			// not return here.
			finish();
			break;
		case R.id.RL_update://版本更新
			handler.sendEmptyMessage(2);
			break;
		case R.id.RL_about://关于
			intent=new Intent(context,MoreAboutActivity.class);
			intent.putExtra("content", aboutContent);
			startActivity(intent);
			break;
		case R.id.RL_phone://拨打热线
			// Any earlier dialog is closed and its reference dropped before the number is checked.
			closeDialog(phoneCaller);
			phoneCaller = null;
			// phoneText is set only by loadContactInfo. A blank label means no number was cached,
			// so a toast is shown instead of the chooser.
			if (AppUtils.isEmptyString(phoneText.getText().toString().trim())) {
				Toast.makeText(this, "暂无客服电话号码", Toast.LENGTH_SHORT).show();
				return;
			}
			showNumberChooser(phoneCaller, phoneText.getText().toString(), "",
					"");
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
		// Drops the dialog reference so the destroyed activity no longer holds it.
		phoneCaller = null;
	}

	@Override
	protected void onResume() {
		super.onResume();
	}
}
