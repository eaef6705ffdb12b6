/*
 * Shows the about screen. initData inflates the layout through showLoading and then initViews
 * fills the title, the about text from string resources and a fixed version label, and routes taps
 * to onClick. onClick opens MoreHelperActivity with the "content" extra this activity was started
 * with. On every fifth logo tap it reads the UMENG_CHANNEL meta-data integer and shows it in a
 * toast.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;

/**
 * 关于
 *
 */
public class MoreAboutActivity extends BaseActivity implements View.OnClickListener {
	private ImageView logoImage=null;
	private RelativeLayout titleLeftLayout;
	private TextView aboutText;
	private TextView versionText;
	private TextView titleCenterText;
	private TextView protocolText;
	private Context  context =null;
	
	/**
	 * Counts logo taps for the life of this activity and is never reset, so taps 5, 10 and 15 each
	 * show the toast.
	 */
	private int clickCount=0;
	
	private void initViews(){
		titleLeftLayout=(RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleCenterText=(TextView) findViewById(R.id.title_center_text);
		titleCenterText.setText("关于我们");
		
		titleLeftLayout.setVisibility(View.VISIBLE);

		titleLeftLayout.setOnClickListener(this);
		logoImage=(ImageView) findViewById(R.id.setting_about_log);
		logoImage.setOnClickListener(this);
		
		protocolText=(TextView) findViewById(R.id.setting_protecal);
		protocolText.setOnClickListener(this);
		
		versionText=(TextView) findViewById(R.id.version_content);
		aboutText=(TextView) findViewById(R.id.about_content);
		// Two full-width spaces are put in front of the resource text to indent its first line.
		aboutText.setText("　　"+this.getResources().getString(R.string.aboutus_str));
		
		versionText.setText("1.02");
	}

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_more_about);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		// Stored for onClick, which builds intents and toasts from it.
		context=this;
		initViews();
	}

	@Override
	public void onClick(View v) {
		Intent intent =null;
		switch(v.getId()){
		case R.id.setting_protecal:
			intent=new Intent(context,MoreHelperActivity.class);
			// The "content" extra this screen received is passed on as the page url. MoreActivity
			// fills that extra with its cached about text.
			intent.putExtra("url", getIntent().getStringExtra("content"));
			intent.putExtra("title_text", "协议");
			startActivity(intent);
			overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			break;	
		case R.id.setting_about_log:
			// 每点击5次显示渠道号
			clickCount++;
			// Modulo check: the fifth tap gives 5 % 5 == 0 and shows the toast, while taps 6 to 9
			// do nothing.
			if(clickCount%5==0){
				ApplicationInfo appInfo;
				// Any exception from the package lookup or the meta-data read is caught and
				// printed, so that tap then shows nothing.
				try {
					appInfo = getPackageManager().getApplicationInfo(getPackageName(),PackageManager.GET_META_DATA);
					int channelId=appInfo.metaData.getInt("UMENG_CHANNEL" );
					Toast.makeText(context, "UMENG_CHANNEL:"+ channelId, Toast.LENGTH_SHORT).show();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			break;
	    case R.id.title_left_button_layout:{
			this.finish();
			break;
		 }
		}
	}	
	
}
