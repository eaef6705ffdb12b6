/*
 * Shows the details of a pending update and downloads the new package. initData lays out the
 * screen and calls showUpdateInfo, which reads the update JSON saved in shared preferences, fills
 * in the version text and size, and keeps the download url. A tap on the download row first checks
 * external storage, then starts a DownloadThread and passes it downloadHandler. installApk hands a
 * package file to whatever app handles its MIME type through ACTION_VIEW.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.util.Log;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.DownloadThread;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 版本更新
 *
 */
public class MoreCheckUpdateActivity extends BaseActivity implements View.OnClickListener {
	/**
	 * The flag is static, so all instances of this screen share it. While it is true, further
	 * download taps do nothing.
	 */
	static boolean isDownloading = false;// 标记是否在下载中
	private RelativeLayout titleLeftLayout;
	private TextView titleCenterText;
	private TextView versionContent;
	private TextView versionSize;
	TextView downloadText;
	RelativeLayout downloadLayout;
	private Context context = null;
	private String upData="",downloadUrl="";
	String fileSize="";
	String note="";

		private final int msgCodeTwo=2;
		private final int msgCodeThree=3;
		private final int msgCodeFour=4;
		private final int msgCodeFive=5;
		private final int msgCodeSix=6;
		private final int msgCodeSeven=7;
		private final int msgCodeEight=8;
		private final int msgCodeNine=9;
		private final int msgCodeTen=10;
		private final int msgCodeEleven=11;
	
	/**
	 * 安装apk
	 * @param apkFile
	 */
	void installApk(File apkFile) {
		// A missing file is skipped without any message.
		if (apkFile.exists()) {
			// 通过Intent安装APK文件
			Intent intent = new Intent();
			intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent.setAction(android.content.Intent.ACTION_VIEW);
			intent.setDataAndType(Uri.fromFile(apkFile), getMimeType(apkFile));
			startActivity(intent);
		}
	}	
		
		private void initViews() {
			titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
			titleCenterText = (TextView) findViewById(R.id.title_center_text);
			titleCenterText.setText("版本更新");

			titleLeftLayout.setVisibility(View.VISIBLE);

			titleLeftLayout.setOnClickListener(this);
			
			versionContent = (TextView) findViewById(R.id.version_content);					
			versionSize = (TextView) findViewById(R.id.version_size);
			
			downloadLayout =(RelativeLayout) findViewById(R.id.RL_download);
			downloadText =(TextView) findViewById(R.id.TV_download);			
			downloadLayout.setOnClickListener(this);
			
		}
		
		@Override
		public String getMimeType(File f) {
		     // The extension is everything after the last dot, lowercased. "Update.APK" gives
		     // "apk" and the package-archive type. A name with no dot yields the whole name as the
		     // extension, and any extension other than "apk" returns "*".
		     String type="";
		     String fName=f.getName();
		     /* 取得扩展名 */
		     String end=fName.substring(fName.lastIndexOf(".") + 1,fName.length()).toLowerCase(); 

		     /* 依扩展名的类型决定MimeType */
		     if(end.equals("apk")){
		       type = "application/vnd.android.package-archive";
		     }
		     else{
		       type="*";
		     }
		     return type;
		}

	@Override
	public void initData() {
		showLoading(false, R.layout.activity_more_checkupdate);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
		context = this;
		initViews();
		showUpdateInfo();
	}
	
	public void showUpdateInfo(){
		upData=RingVisitSharedPreferences.getUpData(context);
		// Any non-empty stored string is taken to mean an update exists, and the download row is
		// shown.
		if(!AppUtils.isEmptyString(upData)){//不为空，表示有新版本
			downloadLayout.setVisibility(View.VISIBLE);
			
			Log.e("devtag", "update --->" + upData);
			
			try {
				JSONObject updateInfo=new JSONObject(upData);
				String content="";
				if(updateInfo.has("size")){
					// size is a byte count held as a string. "5242880" gives 5.0 MB, and the
					// substring keeps at most two digits after the dot, so 3.14159 becomes "3.14"
					// and 5.0 stays "5.0".
					float sizeMb=Float.valueOf(updateInfo.getString("size"))/(1024*1024);
					String stringSize=sizeMb+"";
					int point=stringSize.indexOf(".");
					fileSize=stringSize.substring(0, Math.min(point+3, stringSize.length()));
					// Appends to whatever label text the layout already holds.
					versionSize.setText(versionSize.getText()+fileSize+"MB");
				}
				if(updateInfo.has("ver")){//新版本号
					content+="更新版本号:";
					content+=updateInfo.getString("ver");
					content+="\n";
			    }
			    if(updateInfo.has("upinfo")){//升级信息
			    	content+="更新提示:";
			    	content+=updateInfo.getString("upinfo");	
			    	content+="\n";
			    }
			    if(updateInfo.has("note")){//描述信息
				    content+=updateInfo.getString("note");	
				}
			   if(updateInfo.has("url")){//升级地址
			    	downloadUrl=updateInfo.getString("url");
				}
			    // Text is built in the order ver, upinfo, note. A parse error before this line
			    // skips it, and downloadUrl stays as it was.
			    versionContent.setText(content);
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}else{//没新版本
			versionContent.setText("恭喜您，您现在的版本已经是最新的了...");
			versionSize.setVisibility(View.GONE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left_button_layout: {
			this.finish();
			break;
		}
		case R.id.RL_download:
			// Without mounted external storage the tap only shows a toast and isDownloading stays
			// false, so the user can try again.
			if(!Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED)){//如果sd卡不存在或无法使用
                Toast.makeText(context, "请插入SD卡", Toast.LENGTH_SHORT).show();
                return;
            }
			// The saved file name is the url's last path segment, so ".../app-2.apk" gives
			// "app-2.apk". The row is then made unclickable, which blocks repeat taps from this
			// view.
			if (!isDownloading) {
				isDownloading = true;
				// 文件保存名称
				String fileName = downloadUrl.substring(
						downloadUrl.lastIndexOf("/") + 1, downloadUrl
								.length());
				// 启动文件下载进程
				DownloadThread downloadThread = new DownloadThread(downloadUrl,//下载地址
						fileName, downloadHandler, null);
				downloadThread.start();
				downloadText.setText("下载进度： ...");
				downloadText.setTextColor(Color.GRAY);
				downloadLayout.setClickable(false);
			}
			break;
		}

	}
	
	Handler downloadHandler = new DownloadProgressHandler(this);
	
	Handler updateHandler = new InstallUpdateHandler(this);

}
