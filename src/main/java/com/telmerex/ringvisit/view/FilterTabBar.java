/*
 * Builds a three-tab filter bar into the activity's header layout: distance on the left (index 0),
 * kind in the center (index 1), order on the right (index 2). It also creates the drop-down
 * fragment for each tab. The constructor stores the JSON data and default indices, draws view ids,
 * then calls setupViews, which sizes the tabs from the screen width and calls createTab once per
 * tab. createTab sets each label from the data and registers a FilterTabClickListener and a
 * FilterTab. On a click the listener calls createFragment, which reads current data from the
 * activity, and then writes currentTab and currentFragment back here.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;

import com.telmerex.ringvisit.MerchantListActivity;
import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.listener.ActionCallback;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Description: 筛选TAB bar.
 * 
 */
public class FilterTabBar {
    /**
     * Only FilterTabClickListener assigns these, when it opens a tab; closing a tab leaves them
     * unchanged.
     */
    FilterTab currentTab;
    Fragment currentFragment;

    private RelativeLayout fragmentContainer;

    /**
     * 外部监听此TAB状态。
     */
    private ActionCallback tabListener;

    /**
     * All stay zero until setupViews runs; createTab reads tabTextSize, so setupViews computes it
     * before it builds any tab.
     */
    private int screenWidth = 0;
    private int tabHeight = 0;
    private int tabWidth = 0;
    private int dividerWidth = 0;
    private float tabTextSize = 0;

    /**
     * Each id serves as an anchor for RelativeLayout rules such as LEFT_OF and RIGHT_OF, so views
     * must carry the ids drawn in the constructor.
     */
    private int leftTabId;
    private int leftTextId;
    private int leftMarkId;
    private int leftArrowId;

    private int centerLayoutId;
    private int centerTabId;
    private int centerTextId;
    private int centerMarkId;
    private int centerArrowId;

    private int rightTabId;
    private int rightTextId;
    private int rightMarkId;
    private int rightArrowId;

    /**
     * Slot order matches tabIndex: 0 distance, 1 kind, 2 order; createTab fills each slot.
     */
    private FilterTab[] tabs = new FilterTab[3];


    Activity activity;
    /**
     * 0 selects the "all of this type" label; n > 0 selects entry n-1 of the type's "subclass"
     * array.
     */
    private int subIndex = 0;
	private int typeIndex;
	/**
	 * The -1 defaults are always overwritten by the constructor before use.
	 */
	private int distanceIndex = -1;
	private JSONArray distanceArray;
	private JSONArray orderArray;
	private int orderIndex = -1;
	private JSONArray kindArray;
	private RelativeLayout container;
    /**
     * TAB bar 展示界面导航.
     * 
     * @param container TAB容器
     * @param activity Activity context.
     * @param kindArray 分类数据数组
     * @param typeIndex 默认大分类下标
     * @param subIndex 默认分类下标
     * @param distanceArray 距离数据
     * @param distanceIndex 默认距离下标
     * @param orderArray 排序数据
     * @param orderIndex 默认排序下标
     */
    public FilterTabBar(RelativeLayout container, Activity activity, JSONArray kindArray, int typeIndex, int subIndex, JSONArray distanceArray, int distanceIndex, JSONArray orderArray, int orderIndex) {
    	// These fields must be set before setupViews, because createTab reads them to fill the
    	// initial labels.
    	this.kindArray = kindArray;
    	this.typeIndex = typeIndex;
    	
    	this.distanceArray = distanceArray;
    	this.orderArray = orderArray;
    	this.subIndex = subIndex;
    	this.distanceIndex = distanceIndex;
    	this.orderIndex = orderIndex;
    	this.container = container;
        this.activity = activity;

        // Each id is Math.random() * 10000 truncated to int, so it falls in 0..9999.
        centerLayoutId = (int) (Math.random() * 10000);
        centerTabId = (int) (Math.random() * 10000);
        centerTextId = (int) (Math.random() * 10000);
        centerMarkId = (int) (Math.random() * 10000);

        leftTabId = (int) (Math.random() * 10000);
        leftTextId = (int) (Math.random() * 10000);
        leftMarkId = (int) (Math.random() * 10000);

        rightTabId = (int) (Math.random() * 10000);
        rightTextId = (int) (Math.random() * 10000);
        rightMarkId = (int) (Math.random() * 10000);

        centerArrowId = (int) (Math.random() * 10000);
        leftArrowId = (int) (Math.random() * 10000);
        rightArrowId = (int) (Math.random() * 10000);

        // Runs last, because it needs both the activity and the stored data.
        setupViews();
    }
    
    /**
     * Returns a new fragment for tab 0, 1 or 2 and null for any other index. Each call first
     * re-reads the arrays and indices from the activity, so the fragment shows the activity's
     * current selection rather than the constructor's. The cast throws ClassCastException if the
     * activity is not a MerchantListActivity.
     */
    public Fragment createFragment(int index){
    	
        if (index == 0) {
        	distanceArray = ((MerchantListActivity)activity).getRangeArray();
        	distanceIndex = ((MerchantListActivity)activity).getRangeIndex();
        	return new FilterDistanceFragment(distanceArray,distanceIndex);
        } 
        else if (index == 1) {
        	// Only typeIndex is refreshed here; kindArray and subIndex keep their constructor
        	// values.
        	typeIndex = ((MerchantListActivity)activity).getTypeIndex();
        	return new FilterTypeFragment(activity, kindArray, typeIndex);           
        } 
        else if (index == 2) {
        	orderArray = ((MerchantListActivity)activity).getOrderArray();
        	orderIndex = ((MerchantListActivity)activity).getOrderIndex();
        	// Copies the JSON objects into a list; an element that getJSONObject rejects is
        	// skipped after its stack trace is printed, so the list can be shorter than the array.
        	ArrayList orderArrayList = new ArrayList();
        	for(int i = 0;i < orderArray.length();i++){
        		try {
					orderArrayList.add(orderArray.getJSONObject(i));
				} catch (Exception e) {
					e.printStackTrace();
				}
        	}
        	// The activity is cast to OnFilterPickListener and receives the picked order's id and
        	// name.
        	return new FilterOrderFragment(orderArrayList, orderIndex, (OnFilterPickListener) activity); 
    	}
        return null;
    }

    /**
     * Builds one tab. The outer layout is clickable and uses the selector background. An inner
     * centered layout holds the label with the indicator to its right, and an arrow image sits at
     * the bottom, hidden until the tab opens.
     */
    public RelativeLayout createTab(int parentId, int textId, int markId,
            int arrowId, android.widget.RelativeLayout.LayoutParams param,
            int tabIndex) {
        RelativeLayout parent = new RelativeLayout(activity);
        parent.setId(parentId);
        parent.setBackgroundResource(R.drawable.filter_tab_selector);
        parent.setClickable(true);
        parent.setLayoutParams(param);

        RelativeLayout innerRlayout = new RelativeLayout(activity);
        LayoutParams innerRlayoutparam = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        innerRlayoutparam.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        innerRlayout.setLayoutParams(innerRlayoutparam);

        final TextView textView = new TextView(activity);
        textView.setId(textId);
        textView.setTextColor(activity.getResources().getColor(
                R.color.white));
        textView.setTextSize(TypedValue.COMPLEX_UNIT_DIP, tabTextSize);
        textView.setText("");
        // At most 4 ems on a single line, with an end ellipsis, so long names are cut instead of
        // widening the tab.
        textView.setMaxEms(4);
        textView.setSingleLine();
        textView.setEllipsize(TextUtils.TruncateAt.END);
        LayoutParams textparams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        textparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);

        // The right margin leaves room for the indicator, which is placed RIGHT_OF the label.
        textparams.setMargins(0, 0, (int) AppUtils.pxToDip(activity,
                18), 0);
        textView.setLayoutParams(textparams);
        innerRlayout.addView(textView);


        final ArrowImageView arrowImageView = new ArrowImageView(activity);
        arrowImageView.setId(markId);
        LayoutParams imgparams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        // Resolves against textId inside innerRlayout, so the label must be added first with that
        // id.
        imgparams.addRule(RelativeLayout.RIGHT_OF, textId);
        imgparams.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        arrowImageView.setLayoutParams(imgparams);
        innerRlayout.addView(arrowImageView);

        ImageView filter_arrow = new ImageView(activity);
        filter_arrow.setId(arrowId);

        LayoutParams arrowparams = new RelativeLayout.LayoutParams(
                LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        arrowparams.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        arrowparams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM, RelativeLayout.TRUE);
        filter_arrow.setImageResource(R.drawable.fragment_up_arrow);
        filter_arrow.setVisibility(View.GONE);
        filter_arrow.setLayoutParams(arrowparams);

        parent.addView(innerRlayout);
        parent.addView(filter_arrow);
        
		// Sets the starting label. Any JSON failure (an index out of range, a missing key or a
		// null array) is caught and leaves the label empty. Example for the kind tab: typeIndex 2
		// with subIndex 0 gives "全部" plus the name of kindArray[2]; subIndex 3 gives
		// kindArray[2].subclass[2].name.
		if(tabIndex == 0){
			try {
				textView.setText(distanceArray.getJSONObject(distanceIndex).getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(tabIndex == 1){
			try {
				if(subIndex == 0){
					textView.setText("全部"+kindArray.getJSONObject(typeIndex).getString("name"));	
				}
				else{
					textView.setText(kindArray.getJSONObject(typeIndex).getJSONArray("subclass").getJSONObject(subIndex-1).getString("name"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}else if(tabIndex == 2){
			try {
				textView.setText(orderArray.getJSONObject(orderIndex).getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

        try{
	        // The listener is given a null fragment and builds a new one on each click through
	        // createFragment.
	        parent.setOnClickListener(new FilterTabClickListener(this, 
	                textView, arrowImageView, null, tabIndex));
        }catch(Exception e){
        	e.printStackTrace();
        }

        // A tabIndex outside 0..2 throws ArrayIndexOutOfBoundsException here, after the views are
        // already built.
        tabs[tabIndex] = new FilterTab(this, textView, arrowImageView, filter_arrow);
        return parent;
    }


    /**
     * 添加所有View
     * 
     */
    public void setupViews() {
        // Picks the label size from three width buckets: below 480 px, above 1000 px, or in
        // between. For example, widthPixels 720 takes the middle bucket, pxToDip(activity, 24).
        screenWidth = getScreenWidth();

        if (screenWidth < 480) {
            tabTextSize = AppUtils.pxToDip(activity, 15);
        } else if (screenWidth > 1000) {
            tabTextSize = AppUtils.pxToDip(activity, 42);
        } else {
            tabTextSize = AppUtils.pxToDip(activity, 24);
        }

        tabHeight = AppUtils.dipToPx(activity, 41);

        Logger.debug("MerchantFilter", "screenWidth:" + screenWidth);
        dividerWidth = AppUtils.dipToPx(activity, 1);
        // Splits the width left after two dividers into three equal tabs by integer division; with
        // a 720 px screen and 2 px per dip, (720 - 4) / 3 = 238.
        tabWidth = (screenWidth - AppUtils.dipToPx(activity, 1) * 2) / 3;

        // 获取fragment容器
        fragmentContainer = 
                (RelativeLayout) activity.findViewById(R.id.lay_fragment_container);

        // tab所在的根布局
        RelativeLayout layoutContainer = (RelativeLayout) activity
                .findViewById(R.id.filter_header_root);

        // 创建中间部分的relativelayout
        RelativeLayout centerRlayout = new RelativeLayout(activity);
        // The center wrapper is one tab wide plus two dividers and is centered horizontally. The
        // center tab sits in its middle with a divider on each side, and the left and right tabs
        // anchor LEFT_OF and RIGHT_OF this wrapper's id.
        centerRlayout.setId(centerLayoutId);
        LayoutParams centerLayout = new RelativeLayout.LayoutParams(
                tabWidth + dividerWidth * 2, tabHeight);
        centerLayout.addRule(RelativeLayout.CENTER_HORIZONTAL, RelativeLayout.TRUE);
        centerRlayout.setLayoutParams(centerLayout);

        // 中间层的两条分隔线
        ImageView leftimg = new ImageView(activity);
        leftimg.setImageResource(R.drawable.shuxian);
        android.widget.RelativeLayout.LayoutParams leftparam = new RelativeLayout.LayoutParams(
                dividerWidth, tabHeight - 8);
        // The LEFT_OF and RIGHT_OF rules name centerTabId, which resolves only once centerPart is
        // added to the same wrapper.
        leftparam.addRule(RelativeLayout.LEFT_OF, centerTabId);
        leftparam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        leftimg.setLayoutParams(leftparam);

        ImageView rightimg = new ImageView(activity);
        rightimg.setImageResource(R.drawable.shuxian);
        android.widget.RelativeLayout.LayoutParams rightparam = new RelativeLayout.LayoutParams(
                dividerWidth, tabHeight - 8);
        rightparam.addRule(RelativeLayout.RIGHT_OF, centerTabId);
        rightparam.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        rightimg.setLayoutParams(rightparam);

        LayoutParams paramsCenterRlayout = new RelativeLayout.LayoutParams(
                tabWidth, tabHeight);
        paramsCenterRlayout.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        // The center tab is built first, but the order doesn't matter, because each tab goes into
        // its own tabs slot by index.
        RelativeLayout centerPart = createTab(centerTabId, centerTextId,
                centerMarkId, centerArrowId, paramsCenterRlayout, 1);

        centerRlayout.addView(centerPart);
        centerRlayout.addView(leftimg);
        centerRlayout.addView(rightimg);

        LayoutParams paramsLeftRlayout = new RelativeLayout.LayoutParams(
                tabWidth, tabHeight);
        paramsLeftRlayout.addRule(RelativeLayout.LEFT_OF, centerLayoutId);
        paramsLeftRlayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout leftPart = createTab(leftTabId, leftTextId, leftMarkId,
                leftArrowId, paramsLeftRlayout, 0);

        LayoutParams paramsRightRlayout = new RelativeLayout.LayoutParams(
                tabWidth, tabHeight);
        paramsRightRlayout.addRule(RelativeLayout.RIGHT_OF, centerLayoutId);
        paramsRightRlayout.addRule(RelativeLayout.CENTER_VERTICAL, RelativeLayout.TRUE);
        RelativeLayout rightPart = createTab(rightTabId, rightTextId,
                rightMarkId, rightArrowId, paramsRightRlayout, 2);

        // layoutContainer comes from findViewById on R.id.filter_header_root, which must exist in
        // the activity's layout or this throws NullPointerException.
        layoutContainer.addView(leftPart);
        layoutContainer.addView(rightPart);
        layoutContainer.addView(centerRlayout);

    }

    /**
     * 处理Tab选中事件的监听.
     * 
     * @param listener 事件.
     */
    public void setOnTabSelectedListener(ActionCallback listener) {
        tabListener = listener;

    }

    /**
     * 获取屏幕宽度.
     */
    @SuppressWarnings("deprecation")
    public int getScreenWidth() {
        // Returns the default display's width in pixels; the display lookup is deprecated, hence
        // the suppression.
        DisplayMetrics dm = new DisplayMetrics();
        activity.getWindowManager().getDefaultDisplay().getMetrics(dm);
        return dm.widthPixels;
    }

    /**
     * Returns the live array, and the click listener changes these tabs' views through it.
     */
    public FilterTab[] getTabs() {
        return tabs;
    }
    public Fragment getCurrentFragment() {
        return currentFragment;
    }
    public FilterTab getCurrentTab() {
        return currentTab;
    }
}
