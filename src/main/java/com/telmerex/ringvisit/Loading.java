/*
 * Sets up the splash window and the sound used for incoming messages. volumeRatio records the
 * current music volume as a share of its maximum, presumably for later playback. The sound pool
 * plays at most one stream at a time.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.view.Window;
import android.view.WindowManager;

/**
 * Start-up screen. It shows the splash and loads the message sound; LoadingSoundLoadListener
 * starts the login / update / system-info sequence of LoadingHandler once the sound has loaded,
 * and LoadingHandler then leaves for GuideActivity or MainActivity.
 */
public class Loading extends Activity {
	String loadingTag = "Loading";
	Handler loadHandler = new LoadingHandler(this);

	SoundPool soundPool;
	int soundId;
	boolean loadFinished = false;
	float volumeRatio = (float)0.0;//音量比例

	public void initSound(){
		// 初始化声音
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);//最多同时播放1个，音乐流
		// The listener is set before load() so the completion callback cannot be missed.
		soundPool.setOnLoadCompleteListener(new LoadingSoundLoadListener(this));//声音加载完成后开始登陆
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		float maxVolume = (float)am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取系统最大音量
		float currentVolume = (float)am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// For example, volume 6 of a maximum of 15 gives 0.4. The ratio is read once here, so
		// later volume changes are not seen.
		volumeRatio = currentVolume/maxVolume;
		soundId = soundPool.load(this, R.raw.message, 1);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, so this comes first.
		this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
		this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不显示通知栏
		setContentView(R.layout.activity_loading);
		initSound();
	}
}
