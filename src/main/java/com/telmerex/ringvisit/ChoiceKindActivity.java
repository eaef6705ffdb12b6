/*
 * Lets the user pick up to three second-level categories under a list of first-level ones, then
 * hands the picks to ChoiceLabelActivity. The "item", "kind" and "label" intent extras are parsed
 * into JSON arrays. The first-level list goes into a MoreKindFragment, and the sub-list of
 * whichever entry that fragment reports as selected goes into a DetailKindFragment. Each new pick
 * is stored in chosenKinds by name, and an image flies along a cubic Bezier curve from the touch
 * point to the label text, driven by an ObjectAnimator that calls setButtonLoc. The touch y is
 * captured beforehand in dispatchTouchEvent, and the animating flag blocks further picks during a
 * flight.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.nineoldandroids.animation.ObjectAnimator;
import com.nineoldandroids.view.animation.AnimatorProxy;
import com.telmerex.ringvisit.base.BaseFragmentActivity;
import com.telmerex.ringvisit.geometry.BezierEvaluator;
import com.telmerex.ringvisit.geometry.CurvePath;
import com.telmerex.ringvisit.geometry.PathPoint;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.DetailKindFragment;
import com.telmerex.ringvisit.view.LocationSelectListener;
import com.telmerex.ringvisit.view.MoreKindFragment;
import com.telmerex.ringvisit.view.PageListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 选择分类的界面：
 * 1.第一级分类列表。
 * 2.第二级分类列表。
 * 3.下一步跳转到选择标签的界面。
 */
public class ChoiceKindActivity extends BaseFragmentActivity implements View.OnClickListener,PageListener,LocationSelectListener{
	
	/**
	 * Ids handed out by createKindView are this value plus a counter, so they run 60000, 60001,
	 * 60002 and so on, and never repeat within one activity instance because the counter only
	 * grows.
	 */
	private final int baseChildId = 60000;//新建分类view的id起始值。
	private int nextChildIndex = 0;//用来生成新的id，每次增加一。
	
	//动画模式。
	private final int modeNone = 0;
	private final int modeFirst = 1;
	private final int modeSecond = 2;
	private final int modeThird = 3;
	
	private RelativeLayout titleLeftLayout = null;//返回上次的activity。
	private ImageView titleLeftImage = null;
	private RelativeLayout titleRightLayout = null;//title栏右侧按钮。
	private ImageView titleRightImage = null;//title栏右侧图片。
	private TextView titleRightText = null;//title栏右侧文字。
	private TextView titleCenterText = null;//title栏中间文字。
	
	private FrameLayout firstKindContainer = null;//第一级分类列表容器。
	private FrameLayout secondKindContainer = null;//第二级分类列表容器。
	
	LinearLayout alreadyChosenContent = null;//已经选择的分类列表容器。
	private RelativeLayout mainContent = null;//动画的父容器。
	private RelativeLayout bottomLayout = null;//底部布局。
	private TextView labelText = null;//标签文字，动画的终点。
	TextView bottomTipsText = null;//底部的提示。
	
	ImageView routeAnimView = null;//沿曲线移动的动画图片。
	AnimatorProxy viewHelper = null;//控制动画的工具类。
	/**
	 * setButtonLoc uses this value as a rotation angle in degrees; only initViews resets it, so
	 * the spin keeps accumulating across successive animations.
	 */
	private int animOffsetY = 0;//每次更新位置时增加10。
	
	private Context context = null;	//当前的activity的context
	private JSONArray itemsArray = null;//第一级分类数组。
	private MoreKindFragment moreKindFragment = null;//第一级分类的列表。
	
	DetailKindFragment detailKindFragment = null;//第二级分类的列表。
	
	/**
	 * Keys are category names and values are JSON strings holding "classid" and "name"; onSelected
	 * refuses to grow it past three entries, which onClick relies on when copying it into a
	 * three-slot array.
	 */
	Map chosenKinds = new HashMap();//已经选择的分类。kindname,json。
	
	/**
	 * This class only ever sets it to true, in onSelected; while it stays true, every further
	 * onSelected call returns without effect.
	 */
	boolean animating = false;//是否在播放动画，播放动画过程中不响应。
	
	private float[] labelXY = new float[]{0f,0f};//标签文字的 x y坐标。
	/**
	 * The y part comes from dispatchTouchEvent, already shifted by statusBarHeight; the x part is
	 * computed in onSelected from the second-level container's position.
	 */
	private float[] clickXY  = new float[]{0f,0f};//点击的位置的 x y坐标，即动画的开始的x y坐标。
	
	/**
	 * Every getViewLocation call recomputes this as the screen height minus the content view's
	 * unconstrained measured height.
	 */
	private int statusBarHeight = 98;//窗口内容区域以上的高度，默认98。
	
	JSONArray kindArray = new JSONArray();//intent传入的已经选择的分类列表。
	private JSONArray labelArray = new JSONArray();//intent传入的已经选择的标签列表。
	
	Handler handler = new ChoiceKindHandler(this);
	
	/**
	 * 根据字符串，新建一个分类显示的view。
	 * @param kindName 分类名字符串。
	 * @return 新建的view
	 */
	View createKindView(String kindName){
		// Inflated with no parent, so the layout parameters set below are the only ones the view
		// gets; the margins and padding are raw pixels, not dp.
		final View  labelView = LayoutInflater.from(context).inflate(R.layout.add_choice_kind_item, null);
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT);
		params.setMargins(8, 12, 8, 12);
		labelView.setLayoutParams(params);
		TextView tv = (TextView) labelView.findViewById(R.id.choice_kind_text);
		tv.setText(kindName);
		tv.setPadding(12, 0,12 , 0);
		labelView.setId(baseChildId+nextChildIndex);
		nextChildIndex++;
		labelView.setOnClickListener(new ChoiceKindRemoveListener(this));//点击删除
		return labelView;
	}
	
	/**
	 * Measures with UNSPECIFIED specs on both axes, so the result is the size the view asks for
	 * with no parent limits, not the size it has on screen; returns {width, height}.
	 */
	private float[] measureView(View view){
	 	//以下这段代码用来得到view的宽高。
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		view.measure(widthMeasureSpec, heightMeasureSpec);  
		
		float returnValue[] = new float[]{0f,0f};
		returnValue[0] = (float) view.getMeasuredWidth();	//获取到宽度。
		returnValue[1] = (float) view.getMeasuredHeight();//获取到高度。
		return returnValue;
	}
	
	/**
	 * 测量一个view的位置。
	 * @param view 要测量位置的view。
	 * @return 位置数组。xy
	 */
	private float[] getViewLocation(View view){
		// Returns {x, y}, where x is the view's horizontal centre in window coordinates and y is
		// its top edge minus statusBarHeight; the centre y computed first is overwritten. As a
		// side effect it refreshes statusBarHeight.
		int widthMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		int heightMeasureSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);  
		
		DisplayMetrics dm = getResources().getDisplayMetrics();  
        int deviceHeight = dm.heightPixels;
        int deviceWidth = dm.widthPixels;
		
		View contentView = this.getWindow().findViewById(android.R.id.content);
		contentView.measure(widthMeasureSpec, heightMeasureSpec);
		int contentHeight = contentView.getMeasuredHeight();
		// The gap between the screen height and the content's measured height is taken as the
		// height above the content, e.g. heightPixels 1920 with a measured content height of 1776
		// gives 144.
		statusBarHeight = deviceHeight - contentHeight;
		// A result above half the screen is treated as a bad measurement: content measuring 200 on
		// a 1920 screen gives 1720, which is over 960, so 98 is used instead.
		if(statusBarHeight>deviceHeight/2){
			statusBarHeight = 98;//测得的值不合理时使用默认值。
		}
		//得到布局的位置和宽高信息。
		int[] location = new int[2];
		view.getLocationInWindow(location);	 //得到xy位置
		int width = view.getWidth();//得到宽度
		int height = view.getHeight();//得到高度
		int x = width/2;
		int y = height/2;
		float[] returnValue = new float[]{0f,0f};
		
		returnValue[0] = x+location[0];
		returnValue[1] = y+location[1];
		returnValue[1] = location[1] -statusBarHeight;//距离顶部的位置。
		return returnValue;
	}
	
	 /*
     * 初始化title的相关按钮设置。
     */
    private void initTitleBar(){
        //左侧的按钮，返回
        titleLeftLayout = (RelativeLayout)findViewById(R.id.title_left_button_layout);
        titleLeftLayout.setVisibility(View.VISIBLE);
        titleLeftLayout.setOnClickListener(this);
        titleLeftImage  = (ImageView)findViewById(R.id.title_left_image);
        titleLeftImage.setImageResource(R.drawable.icon5);
        
        
        //右侧的按钮，下一步。
        titleRightLayout = (RelativeLayout)findViewById(R.id.title_right_button_layout);
        titleRightLayout.setBackgroundResource(0);
        titleRightLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setOnClickListener(this);
        titleRightLayout.setClickable(true);
        titleRightImage = (ImageView)findViewById(R.id.title_right_image);
        titleRightImage.setVisibility(View.VISIBLE);
        //按钮的文字。
        titleRightText = (TextView)findViewById(R.id.title_right_text);
        titleRightText.setText(getResources().getString(R.string.next_step));
        titleRightText.setVisibility(View.VISIBLE);
        
        //中间的title。
        titleCenterText = (TextView)findViewById(R.id.title_center_text);
        titleCenterText.setText(getResources().getString(R.string.choice_kind_title));
    }
    
    
	
    /**
	 * 根据intent解析参数。
	 */
	final void parseIntentExtras(){
		// Each of the three extras is parsed on its own; any exception while parsing, such as for
		// a missing or malformed string, leaves that array empty instead of null, so later code
		// can call length() on it directly.
		String itemString = getIntent().getStringExtra("item");
		try {
			itemsArray = new JSONArray(itemString);
		} catch (Exception e) {
			e.printStackTrace();
			itemsArray = new JSONArray();
		}
		//已经选择的分类列表
		String kindString = getIntent().getStringExtra("kind");
		try {
			kindArray = new JSONArray(kindString);
		} catch (Exception e) {
			e.printStackTrace();
			kindArray = new JSONArray();
		}
		//已经选择的标签列表
		String labelString = getIntent().getStringExtra("label");
		try {
			labelArray = new JSONArray(labelString);
		} catch (Exception e) {
			e.printStackTrace();
			labelArray = new JSONArray();
		}
		
	}
	
	/**
	 * 初始化界面和一级分类列表。
	 */
	final void initViews(){
		
		alreadyChosenContent = (LinearLayout) findViewById(R.id.choice_kind_already_content);
		mainContent = (RelativeLayout) findViewById(R.id.choice_kind_main_content);
		labelText =  (TextView) findViewById(R.id.choice_kind_label);
		bottomLayout = (RelativeLayout) findViewById(R.id.choice_kind_bottom_layout);
		firstKindContainer = (FrameLayout) findViewById(R.id.choice_first_kind);
		secondKindContainer = (FrameLayout) findViewById(R.id.choice_second_kind);
		bottomTipsText = (TextView) findViewById(R.id.choice_kind_bottom_tips);bottomTipsText.setVisibility(View.GONE);
		
		//把数组变成map类型的列表给一级分类列表用
		ArrayList<Map<String,Object>> kindsList = new ArrayList<Map<String,Object>>();
		// Every first-level entry starts unchecked and carries its JSON text under "obj"; if an
		// entry is not an object the map is still added, only without "obj", so list positions
		// stay aligned with itemsArray indexes.
		for(int index=0;index<itemsArray.length();index++){
			Map<String,Object> json = new HashMap<String, Object>();
			json.put("ischecked",false);//都没有选中。
			try {
				json.put("obj", itemsArray.getJSONObject(index).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			kindsList.add(json);
		}
		
		// getSelectedIndex on this fragment later decides which itemsArray entry supplies the
		// sub-list in onItemSelected and onKindListCreated.
		moreKindFragment = MoreKindFragment.newInstance(getIntent().getIntExtra("now", 0),kindsList);
		getSupportFragmentManager().beginTransaction().add(R.id.choice_first_kind,moreKindFragment).commit();
		
		//以下初始化动画的实现。
		routeAnimView = null;
		// The flying image is built in code, hidden, and added last to mainContent so it draws
		// above the lists; with wrap-content params and no rules it sits at the parent's top-left,
		// and only the translation from setButtonLoc moves it.
		routeAnimView = new ImageView(context);
		routeAnimView.setImageDrawable(getResources().getDrawable(R.drawable.rout_animation));
		routeAnimView.setVisibility(View.GONE);
		routeAnimView.bringToFront();
		RelativeLayout.LayoutParams p = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.WRAP_CONTENT, RelativeLayout.LayoutParams.WRAP_CONTENT);
		routeAnimView.setLayoutParams(p);
		
		mainContent.addView(routeAnimView);
		animOffsetY = 0;
		
		// The NineOldAndroids proxy applies translation and rotation to the image; setButtonLoc
		// depends on it being set before any animation starts.
		viewHelper = AnimatorProxy.wrap(routeAnimView);
		
		handler.sendEmptyMessageDelayed(2, 100);
		
	}

	/**
	 * 选中二级分类后，播放动画并加入已选择的分类。
	 */
	@Override
	public void onSelected(String kindId, String name, int position) {
		// Taps during a running flight are dropped entirely, not queued.
		if(animating){
			//正在播放动画，什么都不做。
		}else{
			Logger.info(logTag, "click child:"+name);
			// The cap counts entries already in chosenKinds, so once three are picked a fourth tap
			// shows the toast even if it repeats an existing name.
			if(chosenKinds.size()>=3){
				Toast.makeText(context, getResources().getString(R.string.choice_kind_tips_more), Toast.LENGTH_SHORT).show();
			}else{
				try {
					JSONObject json = new JSONObject();
					json.put("classid", kindId);
					json.put("name", name);
					// A name already present is ignored silently; names, not class ids, decide
					// duplicates, so two sub-kinds with the same name but different ids count as
					// one.
					if(chosenKinds.containsKey(name)){
						//已经添加过了，什么都不做。
					}else{
						// The adapter receives chosenKinds before the new name is put into it.
						detailKindFragment.adapter.setCheckedNames(chosenKinds);
						
						// The flag and the map entry are set before the animation starts, so a
						// second tap during the 800 ms flight is rejected by the check above and
						// the cap of three already counts this pick.
						animating = true;
						chosenKinds.put(name, json.toString());
						
						routeAnimView.setVisibility(View.VISIBLE);
						routeAnimView.bringToFront();
						RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) routeAnimView.getLayoutParams();
						routeAnimView.setLayoutParams(layoutParams);
						
						float [] animSize = measureView(routeAnimView);
						
						//设定贝塞尔曲线值。
						CurvePath curvePath = new CurvePath();
						
						labelXY = getViewLocation(labelText);
						// The start x is the second-level container's centre x minus its full
						// unconstrained width, e.g. a centre of 540 with a width of 300 gives 240;
						// the start y is the touch y lifted by the image height.
						clickXY[0] = getViewLocation(secondKindContainer)[0] - measureView(secondKindContainer)[0];//View的左边点的坐标
						clickXY[1] = clickXY[1] - animSize[1];//减去动画图片的高度。
						
						// If the width exceeds the centre x, say 600 against 540, the result -60
						// is off screen, so the start falls back to the first-level container's
						// centre x plus 100 pixels.
						if(clickXY[0]<0){//特殊情况。
							clickXY[0] =  getViewLocation(firstKindContainer)[0] +100;
						}
						
						curvePath.addPoint(clickXY[0],clickXY[1]);
						
						// First control point: the x midpoint of start and label shifted left by
						// the image width, eight image heights above the start. Second control
						// point: just above and right of the label. End: left of the label's x by
						// 8 pixels plus half its width, and below its y by the image and label
						// heights.
						float [] labelSize = measureView(labelText);
						Logger.debug(logTag, "xy:("+animSize[0]+","+animSize[1]+")-clickPoint:("+clickXY[0]+","+clickXY[1]+")-labelXY:("+labelXY[0]+","+labelXY[1]+")-labelHW:("+labelSize[0]+","+labelSize[1]+")");
						//两个控制点和终点（标签文字处）。
						curvePath.addCubic(labelXY[0]+(clickXY[0]-labelXY[0])/2-animSize[0],clickXY[1]-animSize[1]*8,
								labelXY[0]+animSize[0]/2,labelXY[1]-animSize[1],
								labelXY[0]-8-labelSize[0]/2,animSize[1]+labelXY[1]+labelSize[1]
								);
						
						// ObjectAnimator finds setButtonLoc through the "buttonLoc" property name
						// and feeds it PathPoint values from BezierEvaluator for 800 ms, so
						// renaming that setter breaks the animation without any compile error.
						ObjectAnimator anim = ObjectAnimator.ofObject(this, "buttonLoc", new BezierEvaluator(), curvePath.getPoints().toArray());
						anim.addListener(new ChoiceKindAddListener(this,name));
						anim.setDuration(800L);
						anim.start();
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 打开二级分类列表。
	 */
	@Override
	public void onItemSelected(int position) {
		// Passing chosenKinds lets the new list know which names are already picked; replace,
		// unlike add in onKindListCreated, removes the previous second-level fragment so only one
		// list shows.
		detailKindFragment = new DetailKindFragment(this,chosenKinds);
		Bundle args = new Bundle();
		
		ArrayList<Map<String,Object>> kindsList = new ArrayList<Map<String,Object>>();

		JSONArray subKinds = new JSONArray();
		try {
			// The sub-list comes from the first-level fragment's getSelectedIndex; an entry
			// without "subclass", or any JSON error, yields an empty list.
			JSONObject parentKind  = itemsArray.getJSONObject(moreKindFragment.getSelectedIndex());
			if(parentKind.has("subclass")){
				subKinds = parentKind.getJSONArray("subclass");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		
		for(int index=0;index<subKinds.length();index++){
			Map<String,Object> json = new HashMap<String, Object>();
			try {
				json.put("json", subKinds.getJSONObject(index).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			kindsList.add(json);
		}
		// Each entry holds one sub-kind's JSON text under "json"; the ArrayList of HashMaps of
		// strings can go into the Bundle as a Serializable.
		args.putSerializable("data", kindsList);
		detailKindFragment.setArguments(args );
		getSupportFragmentManager().beginTransaction().replace(R.id.choice_second_kind, detailKindFragment).commit();
	}
	
	/**
	 * 记录触摸点的y坐标，作为动画的起点。
	 */
	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Every dispatched touch event overwrites the y, so onSelected sees the most recent event
		// before it; subtracting statusBarHeight puts it in the same frame as the y values from
		// getViewLocation.
		clickXY[1] = ev.getY();
		clickXY[1] = clickXY[1] - statusBarHeight; 
		return super.dispatchTouchEvent(ev);
	}

	/**
	 * 初始化数据。
	 */
	@Override
	public void initData() {
		// initTitleBar runs after showLoading receives the layout, and context is set before
		// message 0 is queued; initViews, createKindView and the toasts all read context.
		showLoading(false, R.layout.activity_choice_kind);

		initTitleBar();
		context = this;
		handler.sendEmptyMessage(0);//初始化数据
	}

	/**
	 * 根据当前选中的一级分类，加入二级分类列表。
	 */
	@Override
	public void onKindListCreated() {
		// Builds the same "json" list as onItemSelected for the selected first-level entry, but
		// uses add rather than replace and a constructor without chosenKinds.
		ArrayList<Map<String,Object>> kindsList = new ArrayList<Map<String,Object>>();

		JSONArray subKinds = new JSONArray();
		try {
			JSONObject parentKind  = itemsArray.getJSONObject(moreKindFragment.getSelectedIndex());
			if(parentKind.has("subclass")){
				subKinds = parentKind.getJSONArray("subclass");
			}
		} catch (Exception e2) {
			e2.printStackTrace();
		}
		
		for(int index=0;index<subKinds.length();index++){
			Map<String,Object> json = new HashMap<String, Object>();
			try {
				json.put("json", subKinds.getJSONObject(index).toString());
			} catch (Exception e) {
				e.printStackTrace();
			}
			kindsList.add(json);
		}
		
		Bundle args = new Bundle();
		args.putSerializable("data", kindsList);
		
		detailKindFragment = new DetailKindFragment(this);
		detailKindFragment.setArguments(args );
		getSupportFragmentManager().beginTransaction().add(R.id.choice_second_kind, detailKindFragment).commit();
	}
	
	 /*
     * 对Title的左/右按钮监听控制事件。
     */
    @Override
    public void onClick(View v) {
        int id = v.getId();
        
        switch (id) {
		case R.id.title_left_button_layout:
		{
			finish();
			break;
		}
		case R.id.title_right_button_layout:
		{
			// With nothing picked, a toast shows and nothing else happens; the tip string has its
			// line breaks removed for the toast.
			if(chosenKinds.size()<1){
				Toast.makeText(context, getResources().getString(R.string.choice_kind_tips).replace("\n", ""), Toast.LENGTH_SHORT).show();
			}else{
				Intent intent = new Intent();
				intent.setClass(this, ChoiceLabelActivity.class);
				
				//已选择的分类。
				Iterator iter = chosenKinds.keySet().iterator();
				// HashMap order is unspecified, so the kinds in this array need not follow the
				// order they were picked; with fewer than three picks the trailing slots stay
				// null, e.g. two picks leave kind[2] null.
				final String[] kind = new String[3];
				int index = 0;
				while (iter.hasNext()) {
					Object key = iter.next();
					kind[index] = (String) chosenKinds.get(key);
					index++;
				}
				intent.putExtra("kind", kind);
				
				try {
					// Caller labels are forwarded only when the counts match and every incoming
					// name is among the picks: incoming A,B with picks A,B reaches the last index
					// and adds "label", while picks A,C break at B and send none. A JSON error,
					// such as an entry without "name", also skips the labels.
					if(kindArray.length()==chosenKinds.size()){
						//已选择的分类和传入的分类相同时，把传入的标签也传下去。
						int k = 0;
						for (k = 0; k < kindArray.length(); k++) {
							JSONObject object = kindArray.getJSONObject(k);
							if (chosenKinds.containsKey(object.getString("name"))) {
								
							} else {
								break;
							}
							if(k==kindArray.length()-1){
								intent.putExtra("label", labelArray.toString());
							}
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
				
				
				startActivity(intent);
                // The slide animation applies to this transition because it is set right after
                // startActivity.
                this.overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
			}
			break;
		}
		default:
			break;
		}
        
    }
	
    /**
     * 动画属性"buttonLoc"的setter，每帧更新动画图片的位置。
     * @param newLoc 新的位置
     */
	public void setButtonLoc(PathPoint newLoc) {
		// Called once per animation frame; the translation offsets the image from its top-left
		// layout position, and the rotation grows by 10 degrees per frame, so the total spin
		// depends on the frame rate rather than on the 800 ms duration.
		viewHelper.setTranslationX(newLoc.x);
		viewHelper.setTranslationY(newLoc.y);
		animOffsetY += 10;
		viewHelper.setRotation(animOffsetY);
    }

}
