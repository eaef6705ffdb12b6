/*
 * Shows a full-screen, swipeable intro whose page dots track the index that GuideScrollView
 * reports through onIndexChanged. onCreate reads the screen size before initViews, which sizes and
 * places five frame animations by scaling from a 480 by 800 design. initViews also posts handler
 * message 1 after 200 ms and gives the start button its own listener. One sound is loaded into a
 * SoundPool with a volume ratio taken from the music stream, and the pool is released in
 * onDestroy. The back key is always swallowed, and Umeng analytics is told of each pause and
 * resume.
 */
package com.telmerex.ringvisit;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.AnimationDrawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.telmerex.ringvisit.view.GuideScrollView;
import com.telmerex.ringvisit.view.OnIndexChangedListener;
import com.umeng.analytics.MobclickAgent;

public class GuideActivity extends Activity implements OnIndexChangedListener {
	private int pageCount;
	private int currentPage;
	private Button startButton;
	private GuideScrollView guideScrollView;
	private ImageView[]pointImages;
	
	private ImageView waimaiAnimView;
	AnimationDrawable waimaiAnim;
	
	private ImageView matongAnimView;
	AnimationDrawable matongAnim;
	
	private ImageView baomuAnimView;
	AnimationDrawable baomuAnim;
	
	private ImageView shuoAnimView;
	AnimationDrawable shuoAnim;
	
	private ImageView meimaoAnimView;
	AnimationDrawable meimaoAnim;
	
	
	private boolean largeScreen;
	String logTag = "GuideActivity";
	private int pageIndex = 0;
	
	 SoundPool soundPool;
	 AudioManager audioManager;
	 int soundId;
	 boolean soundLoaded = false;
	 float maxVolume = (float)0.0;//最大音量
	 float currentVolume = (float)0.0;//当前音量
	 float volumeRatio = (float)0.0;//音量比例
	 
	 private int screenWidth = 0;
	 private int screenHeight = 0;
	 /**
	  * The image sizes below are design pixels multiplied by screenWidth/480 or screenHeight/800,
	  * so they keep the same share of any screen.
	  */
	 private int designWidth = 480;//图片设计基准
	 private int designHeight = 800;
	 
	private Handler handler = new GuideStartHandler(this);

	private void selectPoint(int position) {
		// Out-of-range positions and the page already shown are ignored, so the dots are never
		// indexed outside pointImages.
		if(position<0 || position>pageCount-1 || this.currentPage == position){
			return;
		}
		pointImages[this.currentPage].setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_point_unchosse_bg));
		pointImages[position].setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_point_chosse_bg));
		this.currentPage = position;
	}
	
	public void initViews() {
		guideScrollView = (GuideScrollView) findViewById(R.id.guidescrollview);
		// The dot row needs at least as many children as the scroll view has pages, and there must
		// be at least one page, since the first dot is highlighted unconditionally.
		pageCount = guideScrollView.getChildCount();
		
		currentPage = 0;
		guideScrollView.setOnIndexChangedListener(this);
		LinearLayout linearLayout = (LinearLayout) findViewById(R.id.llayout);
		pointImages = new ImageView[pageCount];
		for(int i =0;i<pageCount;i++){
			pointImages[i] = (ImageView)linearLayout.getChildAt(i);
			pointImages[i].setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_point_unchosse_bg));
		}
		pointImages[currentPage].setBackgroundDrawable(getResources().getDrawable(R.drawable.guide_point_chosse_bg));
		
		
		waimaiAnimView = (ImageView)findViewById(R.id.img_anim_waimai);
		waimaiAnim = (AnimationDrawable) waimaiAnimView.getDrawable();
		// For example, on a 720 by 1280 screen this image is 90 by 96 pixels, with margins of 324
		// left and 341 top (720/2.22 and 1280/3.75, truncated).
		int leftMargin = (int) (screenWidth/2.22);  
		int topMargin = (int) (screenHeight/3.75);
		
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams((int)((double)screenWidth/designWidth*60),(int)((double)screenHeight/designHeight*60));// 设置宽，高
		p.leftMargin = leftMargin;
		p.topMargin = topMargin;
		waimaiAnimView.setLayoutParams(p);
		waimaiAnim.setOneShot(false);//循环播放
		
		
		
		
		matongAnimView = (ImageView)findViewById(R.id.img_anim_matong);
		matongAnim = (AnimationDrawable) matongAnimView.getDrawable();
		
		RelativeLayout.LayoutParams p2 = new RelativeLayout.LayoutParams((int)((double)screenWidth/designWidth*480),(int)((double)screenHeight/designHeight*425));// 设置宽高
		p2.addRule(RelativeLayout.ALIGN_PARENT_TOP, RelativeLayout.TRUE);
		p2.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		
		matongAnimView.setLayoutParams(p2);
		matongAnim.setOneShot(false);//循环播放
		
		
		baomuAnimView = (ImageView)findViewById(R.id.img_anim_baomu);
		baomuAnim = (AnimationDrawable) baomuAnimView.getDrawable();
		
		RelativeLayout.LayoutParams p3 = new RelativeLayout.LayoutParams((int)((double)screenWidth/designWidth*480),(int)((double)screenHeight/designHeight*294));// 设置宽高
		p3.topMargin = screenHeight/6;
		p3.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
		baomuAnimView.setLayoutParams(p3);
		baomuAnim.setOneShot(false);//循环播放
		
		shuoAnimView = (ImageView)findViewById(R.id.img_anim_shuo);
		shuoAnim = (AnimationDrawable) shuoAnimView.getDrawable();
		
		RelativeLayout.LayoutParams p4 = new RelativeLayout.LayoutParams((int)((double)screenWidth/designWidth*65),(int)((double)screenHeight/designHeight*101));// 设置宽高
		// The left margin is the width minus width/1.42, about 30 percent in from the left: 720 -
		// 507 = 213 on a 720-wide screen.
		p4.leftMargin = screenWidth-(int) (screenWidth/1.42);
		p4.topMargin = (int) (screenHeight/4.8);
		shuoAnimView.setLayoutParams(p4);
		
		meimaoAnimView = (ImageView)findViewById(R.id.img_anim_meimao);
		meimaoAnim = (AnimationDrawable) meimaoAnimView.getDrawable();
		
		RelativeLayout.LayoutParams p5 = new RelativeLayout.LayoutParams((int)((double)screenWidth/designWidth*105),(int)((double)screenHeight/designHeight*28));// 设置宽高
		p5.leftMargin = screenWidth-(int) (screenWidth/1.86);
		p5.topMargin = screenHeight-(int) (screenHeight/1.42);
		meimaoAnimView.setLayoutParams(p5);
		
		handler.sendEmptyMessageDelayed(1, 200);
		startButton = (Button)findViewById(R.id.btn_startbtn);
		startButton.setOnClickListener(new GuideContinueClickListener(this));
		
	}


	@Override
	public void onIndexChanged(int index) {
		selectPoint(index);
	}


	public int getScreenWidth(){ 
		// Reads the default display's metrics in pixels; onCreate calls this after the window has
		// been made full-screen.
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    return dm.widthPixels;
	 }
	
	public int getScreenHeight(){ 
		DisplayMetrics dm = new DisplayMetrics();  
	    getWindowManager().getDefaultDisplay().getMetrics(dm);  
	    return dm.heightPixels;
	 }
	
	public void initSound(){
		// 初始化声音
		soundPool = new SoundPool(1, AudioManager.STREAM_MUSIC, 0);//最多同时播放1个，音乐流
		soundId = soundPool.load(this, R.raw.message, 1);
		audioManager = (AudioManager) getSystemService(AUDIO_SERVICE);//实例化AudioManager对象
		AudioManager am = (AudioManager) getSystemService(AUDIO_SERVICE);
		maxVolume = (float)am.getStreamMaxVolume(AudioManager.STREAM_MUSIC); //获取系统最大音量
		currentVolume = (float)am.getStreamVolume(AudioManager.STREAM_MUSIC);
		// The ratio scales playback to the user's music volume, e.g. level 6 of 15 gives 0.4; it
		// is taken once here and not updated if the volume changes later.
		volumeRatio = currentVolume/maxVolume;
		
		soundPool.setOnLoadCompleteListener(new GuideSoundLoadListener(this));//声音加载完成的回调。
	}
	
    @Override
    protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why both calls come
        // first.
        this.requestWindowFeature(Window.FEATURE_NO_TITLE);// 不显示标题栏
        this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 不显示通知栏
        setContentView(R.layout.activity_guide);
        
        //初始化声音
        initSound();
        
        // The screen size must be known before initViews, which uses it to size every animation;
        // largeScreen is set only for widths of 800 pixels or more.
        screenWidth = getScreenWidth();
        screenHeight = getScreenHeight();
        if(screenWidth>=800){
        	largeScreen = true;
        }
        initViews();
    }
    
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // The pool is always created in onCreate, so it exists here; releasing it frees the loaded
        // sound.
        soundPool.release();
    }
    
    /**
     * 屏蔽掉系统Back键
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
    	// Back is consumed in every case: only when the "from" extra equals "MoreActivity" does it
    	// open MoreActivity and close the guide, and otherwise the key does nothing. All other
    	// keys get the default handling.
    	boolean consumeEvent = true;
    	if(keyCode == KeyEvent.KEYCODE_BACK){
        	if("MoreActivity".equals(this.getIntent().getStringExtra("from"))){//从更多界面进入的。
        	   Intent setIntent = new Intent(this, MoreActivity.class);
               startActivity(setIntent);
               this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
               finish();
            } 
    	} else {
    		consumeEvent = super.onKeyDown(keyCode, event);
    	}
    	return consumeEvent;
    }
    
    
    @Override
    protected void onPause() {
	    	super.onPause();
	    	MobclickAgent.onPause(this);
	    }
    
    @Override
    protected void onResume() {
    	super.onResume();
    	MobclickAgent.onResume(this);
    }
 }
