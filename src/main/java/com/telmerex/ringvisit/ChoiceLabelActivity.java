/*
 * Lets the user pick up to five labels for the kinds passed in the intent, from a swipeable grid
 * of twelve label slots per page, and broadcasts the chosen kinds and labels on commit. initData
 * reads the intent extras into selectedKinds and existingLabelMap, sets up the title bar and hands
 * further setup to the handler. loadLabelsFromServer builds a request from the kinds' class ids,
 * and initLabelPages turns availableLabels into pages, indicator dots and the flying image. A tap
 * on a slot maps the pager page and slot number to an index in availableLabels, appends that label
 * to selectedLabels, restyles the slot and starts an 800 ms Bezier flight of an image from the
 * touch point toward labelTextView. dispatchTouchEvent, getViewLocation and setButtonLoc share
 * clickXY, statusBarHeight and animOffset to compute and drive that flight, and clickLocked, set
 * when a flight starts, makes onClick ignore every click while it is true.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Handler;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.telmerex.ringvisit.base.BaseNormalActivity;
import com.telmerex.ringvisit.geometry.BezierEvaluator;
import com.telmerex.ringvisit.geometry.CurvePath;
import com.telmerex.ringvisit.geometry.PathPoint;
import com.telmerex.ringvisit.manager.ActivityStack;
import com.telmerex.ringvisit.net.request.CityClassRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.ChoiceLabelPagerAdapter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择标签
 */
public class ChoiceLabelActivity extends BaseNormalActivity implements View.OnClickListener{
	private final int startIndex = 0;
	private final int selectedMode = 1;
	private final int labelLimitHint = 2;

	
	/**
	 * Kind views get ids from this base upward: the first createKindView call uses 65000, the next
	 * 65001, and so on through kindIdCounter.
	 */
	private final int kindIdBase = 65000;
	private int kindIdCounter = 0;
	/**
	 * Slots per page; it must match the twelve slot views in the page layout, the twelve branches
	 * in initLabelPages and the twelve slot cases in onClick, because an item's index in
	 * availableLabels is page * 12 + slot - 1.
	 */
	private final int labelsPerPage = 12;

	private RelativeLayout titleLeftLayout = null;// 左按钮布局
	private ImageView titleLeftImage = null;// 左按钮图片
	private RelativeLayout titleRightLayout = null;// 右按钮布局
	private ImageView titleRightImage = null;// 右按钮图片
	private TextView titleRightText = null;// 右按钮文字
	private TextView titleCenterText = null;// 中间按钮文字
	

	private TextView kindText1 = null;
	private TextView kindText2 = null;
	private TextView kindText3 = null;
	LinearLayout alreadyContent = null;
	private ViewPager labelPager = null;
	private ViewGroup labelContent = null;
	private LinearLayout pagerIndicator = null;
	/**
	 * Image that flies from the touch point to the label; it stays null until initLabelPages
	 * creates it, so startFlyAnimation must not run before that.
	 */
	ImageView routAnimView = null;
	/**
	 * Wraps routAnimView so setButtonLoc can move and rotate it through the nineoldandroids API;
	 * like routAnimView it is set only in initLabelPages.
	 */
	AnimatorProxy  animator = null;
	private RelativeLayout mainContent = null;
	private TextView labelTextView = null;
	TextView bottomTips = null;
	private Context context = null;
	/**
	 * initLabelPages reads the "name" of each entry to fill the slots, and onClick appends the
	 * tapped entry itself to selectedLabels.
	 */
	JSONArray availableLabels = new JSONArray();//所有可选的标签
	/**
	 * Kind objects parsed from the intent; their count (one to three) decides which kind texts
	 * initViews shows, their "classid" values feed the server request, and the array is sent back
	 * as a string on commit.
	 */
	private JSONArray selectedKinds = new JSONArray();//传递进来的Kinds
	/**
	 * Holds the same JSONObject instances taken from availableLabels, in tap order;
	 * isLabelLimitReached caps it at five and commit serializes it into the broadcast.
	 */
	JSONArray selectedLabels = new JSONArray();//已选中的Labels
	/**
	 * One RelativeLayout per pager page, built by initLabelPages and handed to
	 * ChoiceLabelPagerAdapter; onDestroy clears it.
	 */
	private ArrayList pageLayouts = null;
	/**
	 * One dot per page, in page order.
	 */
	ImageView[] indicatorDots = null;
	private int pendingState = 1;
	boolean clickLocked = false;//点击标签时锁定，防止动画还没完成时,点击动画
	private float[] labelXY = new float[]{0, 0};//标签的显示位置--用于动画计算
	private float[] clickXY = new float[]{0, 0};//TouchEvent的事件位置--用于动画计算
	/**
	 * Stays 98 until getViewLocation first runs, so the first touch is shifted by this default.
	 */
	private int statusBarHeight = 98;//距离顶部状态条的高度--用于动画计算

	private ChoiceLabelPagerAdapter pagerAdapter = null;
	/**
	 * Created only below Honeycomb; on newer systems it stays null, which is why startFlyAnimation
	 * checks it before showing it.
	 */
	ImageView fallbackImage = null;//兼容版本ImageView对象
	private int animOffset = 0;//每帧累加的值--用于动画计算

	/**
	 * Filled by markLabelSelected: besides the slot view stored under the label name itself, each
	 * record keeps the slot's background and text color from before it was restyled.
	 */
	Map labelViews = new HashMap();//已添加的Label对象(不论什么页面) <label-name,{color_b-color_l-LabelView}>
	JSONArray existingLabels = new JSONArray();//已经有的Label(由Intent传来)
	/**
	 * Used only as a set: key and value are both the name, and initLabelPages checks containsKey
	 * to pre-highlight labels the caller already had.
	 */
	private HashMap existingLabelMap = new HashMap();//key-Label的NAME,(更加方便搜索,没有其他含义)
	
	/**
	 * Created with this activity; initData sends it message 2 and initLabelPages sends message 1
	 * after 100 ms, and ChoiceLabelHandler decides what each does.
	 */
	Handler handler = new ChoiceLabelHandler(this);
		
	/**
	 * 为标签View设置监听点击
	 * @param v
	 */
	private void setLabelClickListeners(View v){
		// Every slot routes to this activity's onClick, which tells slots apart by their ids; the
		// same ids repeat on each page, so the page comes from the pager's current item, not from
		// the view.
		RelativeLayout choiceContentLabel1 = (RelativeLayout) v.findViewById(R.id.choice_content_label_1);
		RelativeLayout choiceContentLabel2 = (RelativeLayout) v.findViewById(R.id.choice_content_label_2);
		RelativeLayout choiceContentLabel3 = (RelativeLayout) v.findViewById(R.id.choice_content_label_3);
		RelativeLayout choiceContentLabel4 = (RelativeLayout) v.findViewById(R.id.choice_content_label_4);
		RelativeLayout choiceContentLabel5 = (RelativeLayout) v.findViewById(R.id.choice_content_label_5);
		RelativeLayout choiceContentLabel6 = (RelativeLayout) v.findViewById(R.id.choice_content_label_6);
		RelativeLayout choiceContentLabel7 = (RelativeLayout) v.findViewById(R.id.choice_content_label_7);
		RelativeLayout choiceContentLabel8 = (RelativeLayout) v.findViewById(R.id.choice_content_label_8);
		RelativeLayout choiceContentLabel9 = (RelativeLayout) v.findViewById(R.id.choice_content_label_9);
		RelativeLayout choiceContentLabel10 = (RelativeLayout) v.findViewById(R.id.choice_content_label_10);
		RelativeLayout choiceContentLabel11 = (RelativeLayout) v.findViewById(R.id.choice_content_label_11);
		RelativeLayout choiceContentLabel12 = (RelativeLayout) v.findViewById(R.id.choice_content_label_12);

		choiceContentLabel1.setOnClickListener(this);
		choiceContentLabel2.setOnClickListener(this);
		choiceContentLabel3.setOnClickListener(this);
		choiceContentLabel4.setOnClickListener(this);
		choiceContentLabel5.setOnClickListener(this);
		choiceContentLabel6.setOnClickListener(this);
		choiceContentLabel7.setOnClickListener(this);
		choiceContentLabel8.setOnClickListener(this);
		choiceContentLabel9.setOnClickListener(this);
		choiceContentLabel10.setOnClickListener(this);
		choiceContentLabel11.setOnClickListener(this);
		choiceContentLabel12.setOnClickListener(this);
	}

	/**
	 * 当前标签被选中,设置标签选中样式(背景,颜色) -- 把当前变化的View记录
	 * @param labelView --被选中的label(RelativeLayout对象)
	 */
	private void markLabelSelected(View labelView,String labelName){
		// The record is built before restyling, since the original background and text color must
		// be read before they are replaced.
		Map labelDetails = new HashMap();
		labelDetails.put(labelName, labelView);
		labelDetails.put("color_b", labelView.getBackground());//原背景
		labelView.setBackgroundDrawable(getResources().getDrawable(R.drawable.label_bg_0));//更换背景
		ViewGroup vg = (ViewGroup)labelView;
		// Assumes the slot's first child is its TextView, as in the page layout.
		TextView label = (TextView)vg.getChildAt(0);
		labelDetails.put("color_l", label.getCurrentTextColor());//label字体color
		label.setTextColor(getResources().getColor(R.color.label_l_0));//这里是color的值,不是color的id
		// Marking a name again replaces its record; on a slot already restyled, the saved
		// background and color are then the selected ones.
		labelViews.put(labelName, labelDetails);
	}
	/**
	 * 该标签是否已经存在于选择标签数组中
	 * @param labelName
	 * @return
	 */
	private boolean isLabelSelected(String labelName){
		boolean isSel = false;
		// Linear scan over selectedLabels comparing "name"; a name AppUtils.isEmptyString rejects
		// returns false, and an entry that cannot be read is logged and skipped.
		if(!AppUtils.isEmptyString(labelName)){
			for(int i=0;i<selectedLabels.length();i++){
				try {
					if(labelName.equals(selectedLabels.getJSONObject(i).getString("name"))){
						return true;
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
		// Reached only when no entry matched, so this is always false.
		return isSel;
	}
	/**
	 * 初始化主布局的标题栏
	 */
	private void initTitleBar() {
		this.titleLeftLayout = (RelativeLayout) this
				.findViewById(R.id.title_left_button_layout);
		// The left button finishes the activity and the right one commits; both go through onClick
		// by their layout ids.
		this.titleLeftLayout.setVisibility(View.VISIBLE);
		this.titleLeftLayout.setOnClickListener(this);

		this.titleLeftImage = (ImageView) this
				.findViewById(R.id.title_left_image);
		this.titleLeftImage.setImageResource(R.drawable.icon5);

		titleRightLayout = (RelativeLayout) this
				.findViewById(R.id.title_right_button_layout);
		// Clearing the background resource leaves only the icon and the commit text on the right
		// button.
		titleRightLayout.setBackgroundResource(0);
		titleRightLayout.setVisibility(View.VISIBLE);
		titleRightLayout.setOnClickListener(this);
		titleRightLayout.setClickable(true);

		titleRightImage = (ImageView) this
				.findViewById(R.id.title_right_image);
		titleRightImage.setVisibility(View.VISIBLE);

		titleRightText = (TextView) this
				.findViewById(R.id.title_right_text);
		titleRightText.setText(getResources().getString(R.string.commit));
		titleRightText.setVisibility(View.VISIBLE);
		
		titleCenterText = (TextView) this
				.findViewById(R.id.title_center_text);
		titleCenterText.setText(getResources().getString(R.string.choice_label_title));
	}
	
	/**
	 * 发射动画
	 */
	private void startFlyAnimation(String labelName) {
		// Set first so that taps during the 800 ms flight are ignored by onClick.
		clickLocked = true;
		RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams)routAnimView.getLayoutParams();
		// setLayoutParams also requests a new layout of the view before it is measured and shown.
		routAnimView.setLayoutParams(params);//设置自定义动画View
		// routAnimView is GONE before its first flight, so its size comes from an unspecified
		// measure rather than getWidth and getHeight.
		float[] imageSize = measureView(routAnimView);//获取view的宽，高 0-宽 1-高
		CurvePath path = new CurvePath();
		//计算标签的显示位置
		labelXY = getViewLocation(labelTextView);
		// labelXY, just taken from labelTextView rather than the tapped slot, also refreshed
		// statusBarHeight for later touches. clickXY comes from dispatchTouchEvent already shifted
		// by statusBarHeight; moving it up and left by the image size puts the image's lower right
		// corner at the finger.
		clickXY[0] = clickXY[0] - imageSize[0];
		clickXY[1] = clickXY[1] - imageSize[1];
		path.addPoint(clickXY[0], clickXY[1]);//触摸点
		float[] labelSize = measureView(labelTextView);
		Logger.debug(logTag,"xy:("+imageSize[0]+","+imageSize[1]+")-clickPoint:("+clickXY[0]+","+clickXY[1]+")-labelXY:("+labelXY[0]+","+labelXY[1]+")-labelHW:("+labelSize[0]+","+labelSize[1]+")");
		// Example: image 40x40, touch shifted to (260, 560), labelXY (100, 50), label 80x30. First
		// control point (100 + 80 - 40, 560 - 320) = (140, 240) lifts the curve well above the
		// touch; second (120, 10) sits near the label's top; the end is (100 - 8 - 40, 40 + 50 +
		// 30) = (52, 120), left of and below the label's reference point.
		path.addCubic(labelXY[0]+(clickXY[0]-labelXY[0])/2-imageSize[0], clickXY[1]-(imageSize[1]*8), labelXY[0]+imageSize[0]/2, labelXY[1]-imageSize[1], labelXY[0]-8-labelSize[0]/2,   imageSize[1]+labelXY[1]+labelSize[1]);
		// Below Honeycomb the full-screen image is raised too, before routAnimView is brought
		// above it.
		if(fallbackImage!=null){
			fallbackImage.bringToFront();
			fallbackImage.setVisibility(View.VISIBLE);
		}
		routAnimView.setVisibility(View.VISIBLE);
		routAnimView.bringToFront();
		
		// ObjectAnimator calls setButtonLoc with each PathPoint that BezierEvaluator interpolates
		// along the path's points, because the property name "buttonLoc" maps to that public
		// setter; renaming either breaks the flight.
		ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc", new BezierEvaluator(), path.getPoints().toArray());
		// ChoiceLabelAddListener gets this activity and the label name to act on the animation's
		// events.
		anim.addListener(new ChoiceLabelAddListener(this, labelName));
		anim.setDuration(800L);
		anim.start();
	}
	/**
	 * 测量view的尺寸
	 * @param view
	 */
	private float[] measureView(View view) {
		// UNSPECIFIED with size 0 asks for the view's own wanted size, so this works on views that
		// are GONE or not yet laid out; the result ignores the parent's real constraints.
		int w = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int h = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		view.measure(w, h);
		float[] xy = new float[]{0,0};
		xy[0] = view.getMeasuredWidth();//宽
		xy[1] = view.getMeasuredHeight();//高
		return xy;
	}
	/**
	 * 创建Kind View
	 * @param kindName
	 */
	View createKindView(String kindName){
		// Inflated with a null parent, so the item root's XML layout params are not applied; the
		// LinearLayout params set next take their place.
		View kindView = LayoutInflater.from(context).inflate(R.layout.add_choice_kind_item, null);
		LinearLayout.LayoutParams linearParams = new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.MATCH_PARENT);
		// Margins and padding here are raw pixels, not dp, so they look smaller on dense screens.
		linearParams.setMargins(8,12,8,12);// 设置与左右标签间距
		kindView.setLayoutParams(linearParams);
		TextView kindNameText = (TextView) kindView.findViewById(R.id.choice_kind_text);
		kindNameText.setText(kindName);
		kindNameText.setPadding(12, 0, 12, 0);
		// Ids grow by one per call from kindIdBase, keeping kind views distinct from each other;
		// this class never resets the counter.
		kindView.setId(kindIdBase + kindIdCounter);
		kindIdCounter ++;
		// Each kind view gets its own ChoiceLabelRemoveListener bound to this activity.
		kindView.setOnClickListener(new ChoiceLabelRemoveListener(this));
		return kindView;
	}
	
	/**
	 * 初始化XML视图
	 */
	final void initViews(){
		// Reads selectedKinds, so parseIntentExtras must have run first.
		mainContent = (RelativeLayout) findViewById(R.id.choice_label_main_content);
		kindText1 = (TextView) findViewById(R.id.choice_label_kind_text1);
		kindText2 = (TextView) findViewById(R.id.choice_label_kind_text2);
		kindText3 = (TextView) findViewById(R.id.choice_label_kind_text3);
		labelTextView=(TextView) findViewById(R.id.choice_label_label);
		bottomTips=  (TextView) findViewById(R.id.choice_label_bottom_tips);
		bottomTips.setVisibility(View.GONE);
		// One to three kinds show that many texts; with zero or more than three kinds no branch
		// runs and the texts keep their XML visibility and text.
		if(selectedKinds.length()==1){
			kindText1.setVisibility(View.VISIBLE);
			kindText2.setVisibility(View.GONE);
			kindText3.setVisibility(View.GONE);
			try {
				kindText1.setText(selectedKinds.getJSONObject(0).getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(selectedKinds.length()==2){
			kindText1.setVisibility(View.VISIBLE);
			kindText2.setVisibility(View.VISIBLE);
			kindText3.setVisibility(View.GONE);
			// If reading a name throws, texts set before it stay and the rest keep their XML text.
			try {
				kindText1.setText(selectedKinds.getJSONObject(0).getString("name"));
				kindText2.setText(selectedKinds.getJSONObject(1).getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(selectedKinds.length()==3){
			kindText1.setVisibility(View.VISIBLE);
			kindText2.setVisibility(View.VISIBLE);
			kindText3.setVisibility(View.VISIBLE);
			try {
				kindText1.setText(selectedKinds.getJSONObject(0).getString("name"));
				kindText2.setText(selectedKinds.getJSONObject(1).getString("name"));
				kindText3.setText(selectedKinds.getJSONObject(2).getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		labelPager = (ViewPager)findViewById(R.id.choice_label_pager);
		alreadyContent = (LinearLayout) findViewById(R.id.choice_label_already_content);
		labelContent = (ViewGroup)findViewById(R.id.choice_label_content);
		pagerIndicator = (LinearLayout) findViewById(R.id.choice_label_pager_indicator);
	}

	/**
	 * 计算View的实际显示位置
	 * @param view
	 * @return
	 */
	private float[] getViewLocation(View view){
	    // Unspecified specs let the content view report its wanted height rather than the height
	    // the window gives it.
	    int width = View.MeasureSpec.makeMeasureSpec(0,  
	    View.MeasureSpec.UNSPECIFIED);  
	    int height = View.MeasureSpec.makeMeasureSpec(0,  
	    View.MeasureSpec.UNSPECIFIED); 
	    DisplayMetrics metric = new DisplayMetrics();
	    metric = getResources().getDisplayMetrics();
	    int screenHeight = metric.heightPixels;  // 屏幕高度（像素）
	    int screenWidth = metric.widthPixels;  // 屏幕宽度（像素）
	    //计算状态栏高度
	    View contentView = (View)this.getWindow().findViewById(android.R.id.content);
	    contentView.measure(width,height);//id为android.R.id.content的ContentView
	    // Status bar height is estimated as screen height minus the content view's measured
	    // height; e.g. a 1920 px screen whose content measures 1776 px gives 144.
	    statusBarHeight = screenHeight - contentView.getMeasuredHeight();
	    // A result above half the screen, as when the content measures far smaller than the
	    // window, falls back to 98 px.
	    if(statusBarHeight > (screenHeight/2)){//值异常时使用默认高度
	    	statusBarHeight = 98;
	    }
	    
	    //View对象在窗体内的X,Y坐标
	    int location[] = new int[2];
	    // Window coordinates, the same frame as the MotionEvent coordinates seen in
	    // dispatchTouchEvent.
	    view.getLocationInWindow(location); //获取在当前窗体内的绝对坐标
	    //计算view的中心位置--根据getHeight(),getWidth()
	    int centX = view.getWidth()/2;
	    int centY = view.getHeight()/2;
	    float[] neededXY = new float[]{0, 0};
	    // Returned X is the view's horizontal center; returned Y is its top edge minus
	    // statusBarHeight, e.g. a top at 300 with a 60 px bar gives 240.
	    neededXY[0] = location[0] + centX;
	    neededXY[1] = location[1] + centY;
	    neededXY[1] = location[1] - statusBarHeight;//仅仅减去状态条的距离
	    return neededXY;
	}
	/**
	 * 初始化标签的显示页面对象
	 */
	final void initLabelPages(){
		// Page count rounds up: 30 labels give 30 / 12 = 2 full pages plus a remainder of 6, so 3
		// pages, the last showing slots 1 to 6; no labels give no pages and no dots.
		int pageNum = availableLabels.length() / labelsPerPage;//每页12块Label
		int pageLabelsSurp = availableLabels.length() % labelsPerPage;//不足12块的剩余个数(根据%取余数)
		if(pageLabelsSurp != 0){//余数不为0,则分为一页显示
			pageNum += 1;
		}
		pageLayouts = new ArrayList();
		// One params object is shared by every page layout.
		RelativeLayout.LayoutParams relativeParams=new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.MATCH_PARENT);
		for(int i=0;i<pageNum;i++){//i页数
			RelativeLayout pageLayout = new RelativeLayout(this);
			pageLayout.setLayoutParams(relativeParams);
			// Each page inflates its own copy of the twelve-slot layout, so slot ids repeat across
			// pages.
			View v = getLayoutInflater().inflate(R.layout.activity_choice_label_content, null);

			TextView choiceContentLabelText1 = (TextView) v.findViewById(R.id.choice_content_label_text_1);
			TextView choiceContentLabelText2 = (TextView) v.findViewById(R.id.choice_content_label_text_2);
			TextView choiceContentLabelText3 = (TextView) v.findViewById(R.id.choice_content_label_text_3);
			TextView choiceContentLabelText4 = (TextView) v.findViewById(R.id.choice_content_label_text_4);
			TextView choiceContentLabelText5 = (TextView) v.findViewById(R.id.choice_content_label_text_5);
			TextView choiceContentLabelText6 = (TextView) v.findViewById(R.id.choice_content_label_text_6);
			TextView choiceContentLabelText7 = (TextView) v.findViewById(R.id.choice_content_label_text_7);
			TextView choiceContentLabelText8 = (TextView) v.findViewById(R.id.choice_content_label_text_8);
			TextView choiceContentLabelText9 = (TextView) v.findViewById(R.id.choice_content_label_text_9);
			TextView choiceContentLabelText10 = (TextView) v.findViewById(R.id.choice_content_label_text_10);
			TextView choiceContentLabelText11 = (TextView) v.findViewById(R.id.choice_content_label_text_11);
			TextView choiceContentLabelText12 = (TextView) v.findViewById(R.id.choice_content_label_text_12);

			RelativeLayout choiceContentLabel1 = (RelativeLayout) v.findViewById(R.id.choice_content_label_1);
			RelativeLayout choiceContentLabel2 = (RelativeLayout) v.findViewById(R.id.choice_content_label_2);
			RelativeLayout choiceContentLabel3 = (RelativeLayout) v.findViewById(R.id.choice_content_label_3);
			RelativeLayout choiceContentLabel4 = (RelativeLayout) v.findViewById(R.id.choice_content_label_4);
			RelativeLayout choiceContentLabel5 = (RelativeLayout) v.findViewById(R.id.choice_content_label_5);
			RelativeLayout choiceContentLabel6 = (RelativeLayout) v.findViewById(R.id.choice_content_label_6);
			RelativeLayout choiceContentLabel7 = (RelativeLayout) v.findViewById(R.id.choice_content_label_7);
			RelativeLayout choiceContentLabel8 = (RelativeLayout) v.findViewById(R.id.choice_content_label_8);
			RelativeLayout choiceContentLabel9 = (RelativeLayout) v.findViewById(R.id.choice_content_label_9);
			RelativeLayout choiceContentLabel10 = (RelativeLayout) v.findViewById(R.id.choice_content_label_10);
			RelativeLayout choiceContentLabel11 = (RelativeLayout) v.findViewById(R.id.choice_content_label_11);
			RelativeLayout choiceContentLabel12 = (RelativeLayout) v.findViewById(R.id.choice_content_label_12);
			
			
			// Slot k on page i shows availableLabels[i * 12 + k - 1]; e.g. on the second page (i =
			// 1) slot 3 shows item 14. Slots past the end keep the layout's text. A label the
			// caller already had is restyled through markLabelSelected, which records it in
			// labelViews but does not add it to selectedLabels.
			try {
				//1
				if((0 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText1.setText(availableLabels.getJSONObject(0 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(0 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel1,availableLabels.getJSONObject(0 + i*labelsPerPage).getString("name"));
					}
				}
				//2
				if((1 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText2.setText(availableLabels.getJSONObject(1 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(1 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel2,availableLabels.getJSONObject(1 + i*labelsPerPage).getString("name"));
					}
				}
				//3
				if((2 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText3.setText(availableLabels.getJSONObject(2 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(2 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel3,availableLabels.getJSONObject(2 + i*labelsPerPage).getString("name"));
					}
				}
				//4
				if((3 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText4.setText(availableLabels.getJSONObject(3 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(3 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel4,availableLabels.getJSONObject(3 + i*labelsPerPage).getString("name"));
					}
				}
				//5
				if((4 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText5.setText(availableLabels.getJSONObject(4 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(4 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel5,availableLabels.getJSONObject(4 + i*labelsPerPage).getString("name"));
					}
				}
				//6
				if((5 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText6.setText(availableLabels.getJSONObject(5 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(5 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel6,availableLabels.getJSONObject(5 + i*labelsPerPage).getString("name"));
					}
				}
				//7
				if((6 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText7.setText(availableLabels.getJSONObject(6 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(6 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel7,availableLabels.getJSONObject(6 + i*labelsPerPage).getString("name"));
					}
				}
				//8
				if((7 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText8.setText(availableLabels.getJSONObject(7 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(7 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel8,availableLabels.getJSONObject(7 + i*labelsPerPage).getString("name"));
					}
				}
				//9
				if((8 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText9.setText(availableLabels.getJSONObject(8 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(8 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel9,availableLabels.getJSONObject(8 + i*labelsPerPage).getString("name"));
					}
				}
				//10
				if((9 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText10.setText(availableLabels.getJSONObject(9 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(9 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel10,availableLabels.getJSONObject(9 + i*labelsPerPage).getString("name"));
					}
				}
				//11
				if((10 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText11.setText(availableLabels.getJSONObject(10 + i * labelsPerPage ).getString("name"));	
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(10 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel11,availableLabels.getJSONObject(10 + i*labelsPerPage).getString("name"));
					}
				}
				//12
				if((11 + i*labelsPerPage ) < availableLabels.length()){
					choiceContentLabelText12.setText(availableLabels.getJSONObject(11 + i*labelsPerPage ).getString("name"));
					if(existingLabelMap.containsKey(availableLabels.getJSONObject(11 + i*labelsPerPage).getString("name"))){
						markLabelSelected(choiceContentLabel12,availableLabels.getJSONObject(11 + i*labelsPerPage).getString("name"));
					}
				}
			} catch (Exception e) {
				// One try covers all twelve slots, so an item that fails to read leaves the later
				// slots of that page unfilled.
				e.printStackTrace();
			}
			
			// INVISIBLE keeps each hidden slot's space, so the visible ones stay at their grid
			// positions.
			choiceContentLabel1.setVisibility(View.INVISIBLE);
			choiceContentLabel2.setVisibility(View.INVISIBLE);
			choiceContentLabel3.setVisibility(View.INVISIBLE);
			choiceContentLabel4.setVisibility(View.INVISIBLE);
			choiceContentLabel5.setVisibility(View.INVISIBLE);
			choiceContentLabel6.setVisibility(View.INVISIBLE);
			choiceContentLabel7.setVisibility(View.INVISIBLE);
			choiceContentLabel8.setVisibility(View.INVISIBLE);
			choiceContentLabel9.setVisibility(View.INVISIBLE);
			choiceContentLabel10.setVisibility(View.INVISIBLE);
			choiceContentLabel11.setVisibility(View.INVISIBLE);
			choiceContentLabel12.setVisibility(View.INVISIBLE);
			
			// Only a last page with a remainder hides slots: a remainder of 6 shows slots 1 to 6;
			// when the count divides by 12 exactly, every page including the last shows all
			// twelve.
			if(i==pageNum-1 && pageLabelsSurp != 0){//最后一页(不满12块)
				if(pageLabelsSurp>=1){
					choiceContentLabel1.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=2){
					choiceContentLabel2.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=3){
					choiceContentLabel3.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=4){
					choiceContentLabel4.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=5){
					choiceContentLabel5.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=6){
					choiceContentLabel6.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=7){
					choiceContentLabel7.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=8){
					choiceContentLabel8.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=9){
					choiceContentLabel9.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=10){
					choiceContentLabel10.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=11){
					choiceContentLabel11.setVisibility(View.VISIBLE);
				}
				if(pageLabelsSurp>=12){
					choiceContentLabel12.setVisibility(View.VISIBLE);
				}
				
			}else{
				choiceContentLabel1.setVisibility(View.VISIBLE);
				choiceContentLabel2.setVisibility(View.VISIBLE);
				choiceContentLabel3.setVisibility(View.VISIBLE);
				choiceContentLabel4.setVisibility(View.VISIBLE);
				choiceContentLabel5.setVisibility(View.VISIBLE);
				choiceContentLabel6.setVisibility(View.VISIBLE);
				choiceContentLabel7.setVisibility(View.VISIBLE);
				choiceContentLabel8.setVisibility(View.VISIBLE);
				choiceContentLabel9.setVisibility(View.VISIBLE);
				choiceContentLabel10.setVisibility(View.VISIBLE);
				choiceContentLabel11.setVisibility(View.VISIBLE);
				choiceContentLabel12.setVisibility(View.VISIBLE);
			}
			pageLayout.addView(v);
			
			setLabelClickListeners(v);//设置标签点击监听
			pageLayouts.add(pageLayout);
		}
		// Message 1 goes to the handler after 100 ms; ChoiceLabelHandler defines what it does.
		handler.sendEmptyMessageDelayed(1, 100);
		
		// One dot per page; the first starts with the current-page drawable and the rest with the
		// other one.
		indicatorDots = new ImageView[pageLayouts.size()];
		for (int i = 0; i < pageLayouts.size(); i++) {
			// 循环加入指示的点点
			ImageView image = new ImageView(this);
			LinearLayout.LayoutParams pagerIndicatorParams = new LinearLayout.LayoutParams(
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT,
					android.widget.LinearLayout.LayoutParams.WRAP_CONTENT);
			pagerIndicatorParams.setMargins(10, 0, 10, 0);
			image.setLayoutParams(pagerIndicatorParams);
			indicatorDots[i] = image;
			if (i == 0){
				indicatorDots[i]
						.setBackgroundResource(R.drawable.yuandian);
			}else{
				indicatorDots[i]
						.setBackgroundResource(R.drawable.yuandian2);
			}

			pagerIndicator.addView(indicatorDots[i]); // 使用addView方法
		}
		pagerAdapter = new ChoiceLabelPagerAdapter(pageLayouts);
		labelPager.setAdapter(pagerAdapter);//label pager

		// ChoiceLabelPageListener gets this activity to react to page changes.
		labelPager.setOnPageChangeListener(new ChoiceLabelPageListener(this));//滑动设置

		// A fresh flying image is made here and added on top of mainContent, hidden until
		// startFlyAnimation shows it.
		routAnimView = null;
		routAnimView = new ImageView(context);
		routAnimView.setImageDrawable(getResources().getDrawable(R.drawable.rout_animation));
		routAnimView.setVisibility(View.GONE);
		RelativeLayout.LayoutParams routAnimParams = new
				RelativeLayout.LayoutParams(
	            LinearLayout.LayoutParams.WRAP_CONTENT,
	            LinearLayout.LayoutParams.WRAP_CONTENT);
		routAnimView.setLayoutParams(routAnimParams);//设置自定义动画View
		mainContent.addView(routAnimView);
		
		//低版本兼容
		if(Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB){
			fallbackImage = new ImageView(context);
			RelativeLayout.LayoutParams fallbackParams = new
					RelativeLayout.LayoutParams(
			            LinearLayout.LayoutParams.MATCH_PARENT,
			            LinearLayout.LayoutParams.MATCH_PARENT);
			fallbackImage.setLayoutParams(fallbackParams);
			fallbackImage.bringToFront();
			fallbackImage.setVisibility(View.GONE);
			fallbackImage.setScaleType(ImageView.ScaleType.FIT_XY);
			mainContent.addView(fallbackImage);
		}
		
		// Resetting the rotation counter and the proxy's scroll starts the first flight from an
		// unrotated, unscrolled image.
		animOffset = 0;
        animator = AnimatorProxy.wrap(routAnimView);
        animator.setScrollX(0);
        animator.setScrollY(0);
	}
	/**
	 * 解析传递过来的值
	 */
	private void parseIntentExtras(){
		Intent intent = getIntent();
		
		// Each entry of the "kind" string array is one kind as JSON text; a null entry ends the
		// loop and an entry that fails to parse is logged and skipped.
		String[] kinds = intent.getStringArrayExtra("kind");
		if(kinds!=null){
			for(int k=0;k<kinds.length;k++){
				try {
					if(kinds[k] ==null){
						break;
					}
					JSONObject kind = new 
							JSONObject(kinds[k]);
					selectedKinds.put(kind);
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			//label(已有的)
			try {
				// Existing labels are read only when the "kind" extra is present. A missing or
				// malformed "label" extra, or any entry without a name, resets both the array and
				// the name set to empty, dropping names already added.
				existingLabels = new JSONArray(intent.getStringExtra("label"));
				for(int index=0;index<existingLabels.length();index++){
					existingLabelMap.put(existingLabels.getJSONObject(index).getString("name"),
							existingLabels.getJSONObject(index).getString("name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
				existingLabels = new JSONArray();
				existingLabelMap = new HashMap();
			}
		}
	}
	/**
	 * 判断标签是否超过数量了
	 * @return
	 */
	private boolean isLabelLimitReached(){
		boolean labelLimit = false;
		// The limit is five; onClick runs this before the duplicate check, so at five even a tap
		// on a selected label shows the toast.
		if(selectedLabels.length() >=5){
			Toast.makeText(context, getResources().getString(R.string.choice_label_tips_more), Toast.LENGTH_SHORT).show();
			labelLimit = true;
		}
		return labelLimit;
	}
	/**
	 *
	 *Title: loadLabelsFromServer<p>
	 *<p>
	 *Description: 网络请求服务器获取label列表<p>
	 *<p>
	 */
	final void loadLabelsFromServer(){
		CityClassRequest request = new CityClassRequest();
		// City id and command are fixed values.
		request.setCityId("10501");
		request.setCommand("116");
		
		String classIds = "";
		// Joins the kinds' "classid" values with commas, e.g. ids 3, 7 and 12 give "3,7,12"; an
		// entry that cannot be read is logged and left out.
		for(int ci=0;ci<selectedKinds.length();ci++){
			try {
				if(ci==0){
					classIds = selectedKinds.getJSONObject(ci).getString("classid");
				}else{
					classIds += ","+selectedKinds.getJSONObject(ci).getString("classid");
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		request.setClassIds(classIds);
		
		JSONObject object = null;
		try {
			object = request.buildRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the request threw, nothing is sent.
		if(object!=null){
			// The built JSON goes to httpClient together with a ChoiceLabelJsonHandler bound to
			// this activity.
			httpClient.a(context, 
					"http://c.labels.example",
					object, new ChoiceLabelJsonHandler(this));
		}
	}
	
	@Override
	public void initData() {
		// context is set first; isLabelLimitReached, createKindView, initLabelPages and
		// loadLabelsFromServer read it.
		this.context = this;
		
		// Extras must be parsed before any view or request code reads selectedKinds or
		// existingLabelMap.
		parseIntentExtras();
		
		showLoading(true,-1);//遮蔽PROGRESS
		hasCustomTitle = true;
		initTitleBar();
						
		//渲染XML(异步)
		handler.sendEmptyMessage(2);
	}
	/**
	 * 触摸事件
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev){
		// Runs for every touch event before the views get it, so on a tap clickXY holds the last
		// position seen, the lift that triggers onClick. Subtracting statusBarHeight puts it in
		// the same frame as getViewLocation's Y.
		clickXY[0] = ev.getX();
		clickXY[1] = ev.getY();
		clickXY[1] = clickXY[1] - statusBarHeight;//仅仅减状态条
		return super.dispatchTouchEvent(ev);
	}
	
	@Override
	public void onClick(View v) {
		// Every click, title buttons included, is ignored while the lock is set.
		if(clickLocked){return;}//点击互斥
		switch(v.getId()){
			case R.id.title_left_button_layout:
				this.finish();
				break;
			case R.id.title_right_button_layout:
				//提交
				String tip = getResources().getString(R.string.choice_label_tips).replace("\n", "");
				
				// Commit needs at least one label; the tip is shown with its line breaks removed.
				if(selectedLabels.length() < 1){
					Toast.makeText(ChoiceLabelActivity.this, tip, Toast.LENGTH_SHORT).show();
				}else{
					// Broadcasts the kinds and labels as JSON array strings under action
					// "addKindLabel", then closes ChoiceKindActivity through ActivityStack and
					// finally this activity.
					Intent intent = new Intent();
			        intent.setAction("addKindLabel");
			        intent.putExtra("kind", selectedKinds.toString());
			        intent.putExtra("label", selectedLabels.toString());
			        sendBroadcast(intent);
			        ActivityStack.getInstance().finishActivityOfClass(ChoiceKindActivity.class);
					this.finish();
				}
				break;
			// Each slot case maps to index currentPage * 12 + slot - 1, e.g. slot 5 on the third
			// page gives 2 * 12 + 4 = 28.
			case R.id.choice_content_label_1:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 0;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						// A label already in selectedLabels leaves the switch without restyling or
						// animating.
						if(isLabelSelected(labelName)){break;}
						// The label is appended before restyling and animating, so selectedLabels
						// already holds it when the flight starts.
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_2:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 1;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_3:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 2;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_4:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 3;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_5:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 4;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_6:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 5;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_7:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 6;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_8:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 7;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_9:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 8;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_10:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 9;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_11:
				if(!isLabelLimitReached()){
					int index = labelPager.getCurrentItem()*labelsPerPage + 10;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));//注意这里--不能是新建对象的put(会变成数组)
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
			case R.id.choice_content_label_12:
				if(!isLabelLimitReached()){
					// Slot 12 is the last slot of a page, e.g. index 11 on the first page and 23
					// on the second.
					int index = labelPager.getCurrentItem()*labelsPerPage + 11;
					String labelName = "";
					try {
						labelName = availableLabels.getJSONObject(index).getString("name");
						if(isLabelSelected(labelName)){break;}
						selectedLabels.put(availableLabels.getJSONObject(index));
					} catch (Exception e) {
						e.printStackTrace();
					}
					markLabelSelected(v,labelName);
					startFlyAnimation(labelName);
				}
				break;
		}
	}
	
	@Override
	protected void onDestroy() {
		// Clears the page list and labelViews and drops the dots before the base teardown.
		if(pageLayouts!=null){
			pageLayouts.clear();
		}
		indicatorDots = null;
		if(labelViews!=null){
			labelViews.clear();
		}
		super.onDestroy();
	}
	/**
	 * 接收动画改变的值,据此动态修改View
	 * @param newLoc
	 */
	public void setButtonLoc(PathPoint newLoc){

		// Each frame moves routAnimView to the interpolated point as a translation from its
		// laid-out position.
		animator.setTranslationX(newLoc.x);
        animator.setTranslationY(newLoc.y);
        // Rotation grows 10 degrees per call, so the spin depends on frame rate: about 48 calls
        // over 800 ms at 60 fps turn it roughly 480 degrees; animOffset carries over between
        // flights since only initLabelPages resets it.
        animOffset += 10;
        animator.setRotation(animOffset);
	}
}
