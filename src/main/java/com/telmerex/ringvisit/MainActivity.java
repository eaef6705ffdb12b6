/*
 * Builds and drives the app's home screen: a rebuilt title bar, a search bar, a grid of category
 * tiles and a bottom bar that shows the saved address. initData sets the layout and rebuilds the
 * title bar. It then either restores the saved location from RingVisitSharedPreferences or
 * registers a broadcast receiver to wait for a locate result. bindViews loads the category JSON
 * from a cache file or an embedded default, parseClassList picks and sorts the entries with a
 * positive homeorder into homeClassList, and buildClassItems lays them out four per row. Search
 * and bottom-bar taps, activity results, onResume and the back key keep currentLocation and the
 * address label in step with the stored preferences, while further work is posted to uiHandler as
 * integer messages.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Vibrator;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.RelativeLayout.LayoutParams;
import android.widget.TextView;
import android.widget.Toast;

import com.baidu.location.LocationClient;
import com.telmerex.ringvisit.base.BaseNormalActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.image.ImageLoader;
import com.telmerex.ringvisit.image.ImageOptions;
import com.telmerex.ringvisit.manager.ActivityStack;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.CityTimestampRequest;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.MainScrollListener;
import com.telmerex.ringvisit.view.MainScrollView;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Acts as the click listener for the search bar and the bottom bar, and as the MainScrollListener
 * for scroll, header and footer callbacks.
 */
public class MainActivity extends BaseNormalActivity implements View.OnClickListener, MainScrollListener {
	/**
	 * Hand-assigned ids for the rebuilt title-bar buttons; they sit above the tile id ranges that
	 * start at 10000, 20000 and 30000.
	 */
	private final int titleLeftId = 50000;
	private final int titlePersonId = 50001;
	private final int titleAddId = 50002;
	/**
	 * Id bases for the grid: tile i gets 10000 + i, its icon 20000 + i and its label 30000 + i.
	 * The three ranges stay apart while the list has fewer than 10000 entries, and layout rules
	 * can find a neighbour by arithmetic alone.
	 */
	private final int classItemIdBase = 10000;
	private final int classIconIdBase = 20000;
	private final int classLabelIdBase = 30000;
	/**
	 * Divides both the screen width and the usable height in measureGridSize, so a cell is a
	 * quarter of each. The placement loop in buildClassItems uses a literal 4, so both must change
	 * together.
	 */
	private final int columnCount = 4;
	private final int zeroCode = 0;
	private final int oneCode = 1;
	private final int twoCode = 2;
	private final int threeCode = 3;
	private final int fourCode = 4;
	private final int fiveCode = 5;
	private final int sixCode = 6;
	private final int sevenCode = 7;
	private final int eightCode = 8;
	/**
	 * Request codes passed to startActivityForResult and matched in onActivityResult: 1 for the
	 * change-address screen, 2 for the location map.
	 */
	private final int requestChangeAddress = 1;
	private final int requestLocationMap = 2;
	private LinearLayout titleBarLayout = null;
	private RelativeLayout titleLeftButton = null;
	private ImageView titleLogo = null;
	private LinearLayout searchLayout = null;
	private RelativeLayout bottomLayout = null;
	RelativeLayout contentLayout = null;
	TextView bottomAddressText = null;
	private MainScrollView contentScroll = null;
	boolean locating = false;
	Context context = null;
	/**
	 * Full category array from the last parse that reached data.class; a later parse that throws
	 * before replacing it leaves it in use.
	 */
	JSONArray classList = new JSONArray();
	private Vibrator vibrator = null;
	LocationClient locationClient = null;
	private MainLocationReceiver locateReceiver = null;
	/**
	 * Guards registerLocateReceiver and unregisterLocateReceiver so each acts once per
	 * registration.
	 */
	private boolean receiverRegistered = false;
	LocationBean currentLocation = new LocationBean();
	/**
	 * Whole parsed response; it is replaced only when the response carries data.class.
	 */
	private JSONObject rootObject = new JSONObject();
	/**
	 * Tiles to show: top-level and sub-categories whose homeorder is above zero, sorted ascending
	 * by parseClassList and read by buildClassItems.
	 */
	JSONArray homeClassList = new JSONArray();
	private List itemList = new ArrayList();
	/**
	 * Cache file read in bindViews; when it is absent, the embedded default response is parsed
	 * instead.
	 */
	String classCachePath = AppConstants.dataDir + "class.act";
	/**
	 * These start as defaults. measureGridSize overwrites density and screenHeight, and
	 * buildClassItems overwrites the icon size, before any of them is used for layout.
	 */
	private int iconHeight = 68;
	private int iconWidth = 68;
	private float density = 1.5f;
	private int screenHeight = 800;
	String updateFlag = "1";
	String updateUrl = "";
	/**
	 * Reset to 0 in initData and incremented in onResume once the location block has run without
	 * an exception.
	 */
	int resumeCount = 0;// 统计resume执行次数
	/**
	 * Time of the back press that last showed the exit toast; a second press within 2000 ms of it
	 * exits.
	 */
	private long lastBackPressTime = 0L;
	/**
	 * Set once in initData by isSmallScreen, so it is true only on an exact 320x480 display.
	 */
	private boolean smallScreen = false;// 本机是否为小屏
	private ImageOptions iconOptions;
	CommonDialog commonDialog;

	/**
	 * Receives the integer message codes this class sends (3, 4, 5, 7 and 8); what each code does
	 * is decided in MainHandler.
	 */
	Handler uiHandler = new MainHandler(this);

	// 构建首页list
	void buildClassItems(JSONArray list) {
		// An empty list adds nothing and skips measurement, so the content layout keeps whatever
		// children it already had.
		int size = list.length();
		if (size == 0) {
			return;
		}
		// Measuring first also refreshes density and screenHeight, which the height tweaks below
		// read; otherwise they would see the field defaults 1.5 and 800.
		int[] gridSize = measureGridSize();
		int itemWidth = gridSize[0];
		// By default the cell height loses 12 density-scaled pixels, and the listed densities then
		// replace that value. For example, a 300 px cell at density 2 becomes 300 - 17 * 2 = 266
		// px, while an unlisted density such as 2.5 keeps 300 - 30 = 270 px.
		int itemHeight = (int) (gridSize[1] - (12 * density));
		if (density == 3f) {
			itemHeight = (int) (gridSize[1] - (22 * density));
		} else if (density == 1.5) {
			if (screenHeight >= 800 && screenHeight <= 888) {
				itemHeight = (int) (gridSize[1] - (12 * density));
			} else if (screenHeight > 888) {
				itemHeight = (int) (gridSize[1] - (14 * density));
			} else if (screenHeight >= 480 && screenHeight < 500) {
				itemHeight = (int) (gridSize[1] + (3 * density));
			}
		} else if (density == 2) {
			itemHeight = (int) (gridSize[1] - (17 * density));
		} else if (density == 1) {
			if (screenHeight >= 480 && screenHeight < 500) {
				itemHeight = (int) (gridSize[1] - (1 * density));
			}
		}
		// Icons are square and derived from the tile width. On the 320x480 small screen an 80 px
		// tile gives a 50 px icon; elsewhere a 180 px tile at density 2 gives 180 - 56 = 124 px.
		if (smallScreen) {
			iconWidth = itemWidth - 30;
		} else {
			iconWidth = (int) (itemWidth - (28 * density));
		}
		iconHeight = iconWidth;
		// row holds the row index of the tile being placed; it is reset to (i + 1) / 4 after each
		// tile, so it equals i / 4 for the next one.
		int row = 0;
		for (int i = 0; i < size; i++) {
			JSONObject jsonItem = null;
			// A non-object entry becomes an empty object, so its tile still appears, with the
			// placeholder icon and the app name.
			try {
				jsonItem = list.getJSONObject(i);
			} catch (Exception e) {
				e.printStackTrace();
				jsonItem = new JSONObject();
			}
			RelativeLayout menuItem = new RelativeLayout(this);
			// This id lets later tiles anchor to this one with RIGHT_OF and BELOW.
			menuItem.setId(classItemIdBase + i);
			menuItem.setBackgroundDrawable(getResources().getDrawable(R.drawable.title_button_selector));
			LayoutParams param = new LayoutParams(itemWidth, itemHeight);
			// 每行4个格子：同一行接在前一个右边，换行后放在上一行对应格子下面
			if(i != 0){
				if(i / 4 == 0 && i % 4 !=0){
					param.addRule(RelativeLayout.RIGHT_OF, classItemIdBase + i - 1);
				}
				if(i / 4 == row && i / 4 != 0){
					if(i % 4 != 0){
						param.addRule(RelativeLayout.RIGHT_OF, classItemIdBase + i - 1);
					}
					row --;
					param.addRule(RelativeLayout.BELOW, classItemIdBase + row * 4 + i % 4);
					
				}
				// Resetting row here keeps the decrement above correct; without it, row would drop
				// by one on every tile.
				row = (i + 1) / 4;
			}
			menuItem.setLayoutParams(param);
			// An inner layout centred in the tile holds both icon and label, so the pair stays
			// centred whatever the tile height.
			RelativeLayout itemContentLayout = new RelativeLayout(this);
			LayoutParams contentParam = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
			contentParam.addRule(RelativeLayout.CENTER_IN_PARENT);
			itemContentLayout.setLayoutParams(contentParam);

			ImageView icon = new ImageView(this);
			icon.setId(classIconIdBase + i);
			icon.setScaleType(ImageView.ScaleType.FIT_XY);
			LayoutParams iconParam = new LayoutParams(iconWidth, iconHeight);
			if (smallScreen) {
				iconParam.topMargin = 1;
			} else {
				iconParam.topMargin = (int) (5 * density);
			}
			iconParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			icon.setLayoutParams(iconParam);
			// The file name after the last slash of the icon URL picks the source. A name in the
			// fixed list is shown from the bundled drawable of the same name with no network load.
			// Any other name goes to ImageLoader with iconOptions, whose loading_main placeholder
			// is set in initData. In the embedded default, class28.png is not in the list, so that
			// icon is loaded through ImageLoader.
			if (jsonItem.has("icon")) {
				try {
					String iconUrl = jsonItem.getString("icon");
					String filename = iconUrl.substring(iconUrl.lastIndexOf("/") + 1);
					// The outer test and the inner chain must name the same files; a name added
					// only to the outer test would leave the icon with no image set.
					if ("class1.png".equals(filename) || "class2.png".equals(filename)
							|| "class3.png".equals(filename) || "class4.png".equals(filename)
							|| "class5.png".equals(filename) || "class6.png".equals(filename)
							|| "class7.png".equals(filename) || "class8.png".equals(filename)
							|| "class9.png".equals(filename) || "class10.png".equals(filename)
							|| "class11.png".equals(filename) || "class12.png".equals(filename)
							|| "class13.png".equals(filename) || "class21.png".equals(filename)
							|| "class22.png".equals(filename) || "class23.png".equals(filename)
							|| "class24.png".equals(filename) || "class25.png".equals(filename)
							|| "class26.png".equals(filename) || "class27.png".equals(filename)) {
						if ("class1.png".equals(filename)) {
							icon.setImageResource(R.drawable.class1);
						} else if ("class2.png".equals(filename)) {
							icon.setImageResource(R.drawable.class2);
						} else if ("class3.png".equals(filename)) {
							icon.setImageResource(R.drawable.class3);
						} else if ("class4.png".equals(filename)) {
							icon.setImageResource(R.drawable.class4);
						} else if ("class5.png".equals(filename)) {
							icon.setImageResource(R.drawable.class5);
						} else if ("class6.png".equals(filename)) {
							icon.setImageResource(R.drawable.class6);
						} else if ("class7.png".equals(filename)) {
							icon.setImageResource(R.drawable.class7);
						} else if ("class8.png".equals(filename)) {
							icon.setImageResource(R.drawable.class8);
						} else if ("class9.png".equals(filename)) {
							icon.setImageResource(R.drawable.class9);
						} else if ("class10.png".equals(filename)) {
							icon.setImageResource(R.drawable.class10);
						} else if ("class11.png".equals(filename)) {
							icon.setImageResource(R.drawable.class11);
						} else if ("class12.png".equals(filename)) {
							icon.setImageResource(R.drawable.class12);
						} else if ("class13.png".equals(filename)) {
							icon.setImageResource(R.drawable.class13);
						} else if ("class21.png".equals(filename)) {
							icon.setImageResource(R.drawable.class21);
						} else if ("class22.png".equals(filename)) {
							icon.setImageResource(R.drawable.class22);
						} else if ("class23.png".equals(filename)) {
							icon.setImageResource(R.drawable.class23);
						} else if ("class24.png".equals(filename)) {
							icon.setImageResource(R.drawable.class24);
						} else if ("class25.png".equals(filename)) {
							icon.setImageResource(R.drawable.class25);
						} else if ("class26.png".equals(filename)) {
							icon.setImageResource(R.drawable.class26);
						} else if ("class27.png".equals(filename)) {
							icon.setImageResource(R.drawable.class27);
						}
					} else {
						ImageLoader.getInstance().display(icon, iconUrl, null, iconOptions);
					}
				} catch (Exception e) {
					e.printStackTrace();
					icon.setImageDrawable(getResources().getDrawable(R.drawable.loading_main));
				}
			} else {
				try {
					icon.setImageDrawable(getResources().getDrawable(R.drawable.loading_main));
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
			itemContentLayout.addView(icon);

			// The label is placed below this tile's own icon through the 20000 + i id, so icon ids
			// must stay unique within the content layout.
			TextView text = new TextView(this);
			text.setId(classLabelIdBase + i);
			text.setTextColor(getResources().getColor(R.color.big_text));
			LayoutParams textParam = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			if (smallScreen) {
				textParam.topMargin = 1;
				textParam.leftMargin = 2;
				textParam.rightMargin = 2;
			} else {
				textParam.topMargin = (int) (3f * density);
				textParam.leftMargin = 5;
				textParam.rightMargin = 5;
			}
			textParam.addRule(RelativeLayout.CENTER_HORIZONTAL);
			textParam.addRule(RelativeLayout.BELOW, classIconIdBase + i);
			text.setLayoutParams(textParam);
			// Single line with an end ellipsis keeps long names from growing past the fixed tile
			// height.
			text.setSingleLine();
			text.setEllipsize(TextUtils.TruncateAt.END);
			// A missing or unreadable name falls back to the app name string, so every tile gets a
			// label.
			if (jsonItem.has("name")) {
				try {
					text.setText(jsonItem.getString("name"));
				} catch (Exception e) {
					e.printStackTrace();
					text.setText(getResources().getString(R.string.app_name));
				}
			} else {
				text.setText(getResources().getString(R.string.app_name));
			}
			if (smallScreen) {
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 12);
			} else {
				text.setTextSize(TypedValue.COMPLEX_UNIT_DIP, 14);
				// Logs the main_item_size dimension in three forms: raw float, rounded pixel size
				// and truncated pixel offset. The value is not applied to the label.
				Logger.log(
						logTag,
						getResources().getDimension(R.dimen.main_item_size)
								+ "*"
								+ getResources().getDimensionPixelSize(R.dimen.main_item_size)
								+ "*"
								+ getResources().getDimensionPixelOffset(R.dimen.main_item_size));
			}
			// This second colour call replaces the big_text colour set when the label was created.
			text.setTextColor(getResources().getColor(R.color.main_item));
			itemContentLayout.addView(text);

			menuItem.addView(itemContentLayout);
			// Each tile gets its own MenuItemClickListener instance built with this activity.
			menuItem.setOnClickListener(new MenuItemClickListener(this));

			// A one-pixel line along each tile's bottom edge draws the horizontal grid rules.
			View bottomLine = new View(this);
			bottomLine.setBackgroundColor(getResources().getColor(R.color.main_line));
			LayoutParams bottomParam = new LayoutParams(LayoutParams.MATCH_PARENT, 1);
			bottomParam.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
			bottomLine.setLayoutParams(bottomParam);

			menuItem.addView(bottomLine);
			
			// Columns 0 to 2 get a vertical rule on their right edge; the last column (i % 4 == 3)
			// meets the screen edge and gets none.
			if (i % 4 != 3) {
				View lineView = new View(this);
				lineView.setBackgroundColor(getResources().getColor(R.color.main_line));
				LayoutParams lineParam = new LayoutParams(1, LayoutParams.MATCH_PARENT);
				lineParam.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
				lineView.setLayoutParams(lineParam);

				menuItem.addView(lineView);
			}
			// Tiles are appended without clearing contentLayout first, so a second call adds a
			// second set of tiles.
			contentLayout.addView(menuItem);
		}
	}

	/**
	 * 解析模块列表
	 * 
	 * @param json
	 * @return
	 */
	boolean parseClassList(String json) {
		// Empty input returns false before anything is touched, leaving classList and
		// homeClassList as they were.
		if (AppUtils.isEmptyString(json)) {
			return false;
		}
		boolean success = false;

		try {
			JSONObject jsonObject = new JSONObject(json);
			// A missing data or data.class also returns false with the old lists intact. Only a
			// response that has data.class replaces homeClassList, rootObject and classList.
			if (!jsonObject.has("data")) {
				return success;
			}
			JSONObject dataJson = jsonObject.getJSONObject("data");
			if (dataJson != null && dataJson.has("class")) {
				homeClassList = null;
				homeClassList = new JSONArray();
				rootObject = jsonObject;
				classList = dataJson.getJSONArray("class");
				// The timestamp is stored so that requestClassList can send it with the next
				// request; the embedded default carries the string 0.
				if (dataJson != null && dataJson.has("timestamp")) {
					RingVisitSharedPreferences.setMainClassTimestamp(context, dataJson.getString("timestamp"));
				}
			} else {
				return success;
			}
		} catch (Exception e1) {
			e1.printStackTrace();
		}

		// 收集homeorder大于0的分类及子分类
		for (int i = 0; i < classList.length(); i++) {
			try {
				JSONObject jsonItem = classList.getJSONObject(i);
				if (jsonItem.has("homeorder")) {
					if (jsonItem.getInt("homeorder") > 0) {
						homeClassList.put(jsonItem);
					}
				}
				if (jsonItem.has("subclass")) {
					JSONArray array = jsonItem.getJSONArray("subclass");
					for (int j = 0; j < array.length(); j++) {
						JSONObject subItem = array.getJSONObject(j);
						if (subItem.has("homeorder")) {
							if (subItem.getInt("homeorder") > 0) {
								homeClassList.put(subItem);
							}
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// 按homeorder升序排序
		for (int i = 0; i < homeClassList.length() - 1; i++) {
			try {
				JSONObject cur = homeClassList.getJSONObject(i);
				int curOrder = cur.getInt("homeorder");
				for (int j = i + 1; j < homeClassList.length(); j++) {
					JSONObject next = homeClassList.getJSONObject(j);
					int nextOrder = next.getInt("homeorder");
					if (nextOrder < curOrder) {
						homeClassList.put(i, next);
						homeClassList.put(j, cur);
						curOrder = nextOrder;
						cur = next;
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		success = true;
		return success;
	}

	/**
	 * 初始化标题栏
	 */
	private void initTitleBar() {
		// The layout's own left button is looked up only to reach its parent bar. Every child of
		// that bar is then removed and rebuilt in code, so this needs the activity layout already
		// set.
		titleLeftButton = (RelativeLayout) findViewById(R.id.title_left_button_layout);
		titleBarLayout = (LinearLayout) titleLeftButton.getParent();
		titleBarLayout.removeAllViews();
		titleLeftButton = null;
		titleLeftButton = new RelativeLayout(this);
		titleLeftButton.setId(titleLeftId);
		// The bar holds three equal weights: logo button, empty spacer and a right-hand group.
		// That group splits its third between the add and person buttons, so each gets a sixth of
		// the bar.
		LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				1.0f);
		titleLeftButton.setLayoutParams(params);
		titleLeftButton.setBackgroundResource(R.drawable.title_button_selector);

		titleLogo = null;
		titleLogo = new ImageView(this);
		RelativeLayout.LayoutParams logoParams = new RelativeLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		logoParams.addRule(RelativeLayout.CENTER_VERTICAL);
		logoParams.setMargins(25, 0, 0, 0);
		titleLogo.setLayoutParams(logoParams);
		titleLogo.setImageResource(R.drawable.logo);
		titleLeftButton.addView(titleLogo);

		titleBarLayout.addView(titleLeftButton);
		titleLeftButton.setOnClickListener(new LogoClickListener(this));
		// setOnClickListener makes a view clickable, so this call must follow it to leave the logo
		// button with a listener that taps do not reach.
		titleLeftButton.setClickable(false);

		View middleView = new View(this);
		LinearLayout.LayoutParams middleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT,
				1.0f);
		middleView.setLayoutParams(middleParams);
		titleBarLayout.addView(middleView);

		LinearLayout rightLayout = new LinearLayout(this);
		rightLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		titleBarLayout.addView(rightLayout);

		RelativeLayout addLayout = new RelativeLayout(this);
		addLayout.setId(titleAddId);
		addLayout.setBackgroundResource(R.drawable.title_button_selector);
		addLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		ImageView addIcon = new ImageView(this);
		RelativeLayout.LayoutParams addParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		addParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		addIcon.setLayoutParams(addParams);
		addIcon.setImageResource(R.drawable.main_add);
		addLayout.addView(addIcon);
		rightLayout.addView(addLayout);
		// Each right-hand button gets its own listener instance built with this activity.
		addLayout.setOnClickListener(new AddShopClickListener(this));

		RelativeLayout personLayout = new RelativeLayout(this);
		personLayout.setId(titlePersonId);
		personLayout.setBackgroundResource(R.drawable.title_button_selector);
		personLayout.setLayoutParams(new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.MATCH_PARENT, 1.0f));
		ImageView personIcon = new ImageView(this);
		RelativeLayout.LayoutParams personParams = new RelativeLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
		personParams.addRule(RelativeLayout.CENTER_IN_PARENT);
		personIcon.setLayoutParams(personParams);
		personIcon.setImageResource(R.drawable.main_person);
		personLayout.addView(personIcon);
		rightLayout.addView(personLayout);
		personLayout.setOnClickListener(new MyInfoClickListener(this));
	}

	/**
	 * 绑定View
	 */
	final void bindViews() {
		searchLayout = (LinearLayout) findViewById(R.id.main_activity_search);
		searchLayout.setOnClickListener(this);
		contentScroll = (MainScrollView) findViewById(R.id.main_activity_content_scroll);
		contentLayout = (RelativeLayout) findViewById(R.id.main_activity_content);
		bottomLayout = (RelativeLayout) findViewById(R.id.main_activity_bottom_layout);
		bottomLayout.setOnClickListener(this);
		bottomAddressText = (TextView) findViewById(R.id.main_activity_bottom_address);
		// The label shows the locating text while a locate runs. Otherwise it shows the saved
		// alias, or the saved address when the alias is empty.
		if (locating) {
			bottomAddressText.setText(getResources().getString(R.string.main_locating));
		} else {
			if (AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAlias(context))) {
				bottomAddressText.setText(RingVisitSharedPreferences.getMainAddress(context));
			} else {
				bottomAddressText.setText(RingVisitSharedPreferences.getMainAlias(context));
			}
		}
		String classJson = "";
		// When storage directories are available, the cache file is read if it exists, and the
		// embedded default is used if not. When they are unavailable, the default is parsed
		// directly. If reading the file throws, classJson stays empty, parseClassList returns
		// false, and the grid is built from whatever homeClassList already held.
		if (AppUtils.ensureSdCardDirs()) {
			try {
				File classFile = new File(classCachePath);
				StringBuffer content = new StringBuffer();
				if (classFile.exists()) {
					// The file is decoded as UTF-8 through a buffered reader, one character at a
					// time.
					FileInputStream fileIS = new FileInputStream(classCachePath);
					InputStreamReader streamReader = new InputStreamReader(fileIS, "UTF-8");
					Reader in = new BufferedReader(streamReader);
					int ch;
					while ((ch = in.read()) > -1) {
						content.append((char) ch);
					}
					in.close();
					streamReader.close();
					fileIS.close();
					classJson = content.toString();
				} else {
					classJson = "{\"id\":\"7f706dfd-10ed-4261-9f87-25a094f1f7ff\",\"cmd\":115,\"status\":0,\"systime\":\"2013-09-12 13:32\",\"data\":{\"timestamp\":\"0\",\"class\":[{\"classid\":\"1050101\",\"name\":\"中式快餐\",\"icon\":\"http://d.app.example/resource/sysicon/class1.png\",\"homeorder\":1,\"classtype\":0,\"subclass\":[{\"classid\":\"105010101\",\"name\":\"面食\",\"homeorder\":0},{\"classid\":\"105010102\",\"name\":\"川菜\",\"homeorder\":0},{\"classid\":\"105010103\",\"name\":\"粤菜\",\"homeorder\":0},{\"classid\":\"105010104\",\"name\":\"海鲜\",\"homeorder\":0},{\"classid\":\"105010105\",\"name\":\"火锅\",\"homeorder\":0},{\"classid\":\"105010106\",\"name\":\"其他地方菜\",\"homeorder\":0},{\"classid\":\"105010107\",\"name\":\"其他中式快餐\",\"homeorder\":0}]},{\"classid\":\"1050102\",\"name\":\"西式快餐\",\"icon\":\"http://d.app.example/resource/sysicon/class2.png\",\"homeorder\":3,\"classtype\":0,\"subclass\":[{\"classid\":\"105010201\",\"name\":\"汉堡披萨\",\"homeorder\":0},{\"classid\":\"105010202\",\"name\":\"牛排\",\"homeorder\":0},{\"classid\":\"105010203\",\"name\":\"日本菜\",\"homeorder\":0},{\"classid\":\"105010204\",\"name\":\"韩国菜\",\"homeorder\":0},{\"classid\":\"105010205\",\"name\":\"其他西式快餐\",\"homeorder\":0}]},{\"classid\":\"1050103\",\"name\":\"特色小吃\",\"icon\":\"http://d.app.example/resource/sysicon/class3.png\",\"homeorder\":2,\"classtype\":0,\"subclass\":[{\"classid\":\"105010301\",\"name\":\"烧烤\",\"icon\":\"http://d.app.example/resource/sysicon/class22.png\",\"homeorder\":13},{\"classid\":\"105010302\",\"name\":\"串串\",\"homeorder\":0},{\"classid\":\"105010303\",\"name\":\"冷淡杯\",\"homeorder\":0},{\"classid\":\"105010304\",\"name\":\"冒菜\",\"homeorder\":0},{\"classid\":\"105010305\",\"name\":\"卤菜拌菜\",\"homeorder\":0},{\"classid\":\"105010306\",\"name\":\"其他特色小吃\",\"homeorder\":0}]},{\"classid\":\"1050104\",\"name\":\"甜点饮品\",\"icon\":\"http://d.app.example/resource/sysicon/class4.png\",\"homeorder\":4,\"classtype\":0,\"subclass\":[{\"classid\":\"105010401\",\"name\":\"咖啡\",\"homeorder\":0},{\"classid\":\"105010402\",\"name\":\"奶茶果汁\",\"homeorder\":0},{\"classid\":\"105010403\",\"name\":\"冰点\",\"homeorder\":0},{\"classid\":\"105010404\",\"name\":\"豆浆\",\"homeorder\":0},{\"classid\":\"105010405\",\"name\":\"蛋糕面包\",\"homeorder\":0},{\"classid\":\"105010406\",\"name\":\"其他甜点饮品\",\"homeorder\":0}]},{\"classid\":\"1050106\",\"name\":\"生活服务\",\"icon\":\"http://d.app.example/resource/sysicon/class6.png\",\"homeorder\":5,\"classtype\":0,\"subclass\":[{\"classid\":\"105010601\",\"name\":\"桶装水\",\"icon\":\"http://d.app.example/resource/sysicon/class26.png\",\"homeorder\":8},{\"classid\":\"105010602\",\"name\":\"洗衣干衣\",\"homeorder\":0},{\"classid\":\"105010603\",\"name\":\"家电电脑\",\"icon\":\"http://d.app.example/resource/sysicon/class23.png\",\"homeorder\":11},{\"classid\":\"105010604\",\"name\":\"保健按摩\",\"homeorder\":0},{\"classid\":\"105010605\",\"name\":\"宠物\",\"homeorder\":0},{\"classid\":\"105010606\",\"name\":\"美容美发\",\"homeorder\":0},{\"classid\":\"105010607\",\"name\":\"其他生活服务\",\"homeorder\":0}]},{\"classid\":\"1050107\",\"name\":\"家政服务\",\"icon\":\"http://d.app.example/resource/sysicon/class7.png\",\"homeorder\":6,\"classtype\":0,\"subclass\":[{\"classid\":\"105010701\",\"name\":\"保洁清洗\",\"icon\":\"http://d.app.example/resource/sysicon/class27.png\",\"homeorder\":10},{\"classid\":\"105010702\",\"name\":\"保姆月嫂\",\"icon\":\"http://d.app.example/resource/sysicon/class25.png\",\"homeorder\":14},{\"classid\":\"105010703\",\"name\":\"二手回收\",\"homeorder\":0},{\"classid\":\"105010704\",\"name\":\"开锁换锁\",\"homeorder\":0},{\"classid\":\"105010705\",\"name\":\"搬家\",\"homeorder\":0},{\"classid\":\"105010706\",\"name\":\"房屋维修\",\"homeorder\":0},{\"classid\":\"105010707\",\"name\":\"鲜花绿植\",\"homeorder\":0},{\"classid\":\"105010708\",\"name\":\"其他家政服务\",\"homeorder\":0}]},{\"classid\":\"1050105\",\"name\":\"超市生鲜\",\"icon\":\"http://d.app.example/resource/sysicon/class5.png\",\"homeorder\":7,\"classtype\":0,\"subclass\":[{\"classid\":\"105010501\",\"name\":\"便利店\",\"icon\":\"http://d.app.example/resource/sysicon/class24.png\",\"homeorder\":9},{\"classid\":\"105010502\",\"name\":\"干杂副食\",\"homeorder\":0},{\"classid\":\"105010503\",\"name\":\"烟酒茶\",\"homeorder\":0},{\"classid\":\"105010504\",\"name\":\"成人\",\"homeorder\":0},{\"classid\":\"105010505\",\"name\":\"水果\",\"homeorder\":0},{\"classid\":\"105010506\",\"name\":\"蔬菜肉\",\"icon\":\"http://d.app.example/resource/sysicon/class28.png\",\"homeorder\":12},{\"classid\":\"105010507\",\"name\":\"母婴儿童\",\"homeorder\":0},{\"classid\":\"105010508\",\"name\":\"日常用品\",\"homeorder\":0},{\"classid\":\"105010509\",\"name\":\"其他超市生鲜\",\"homeorder\":0}]},{\"classid\":\"1050108\",\"name\":\"教育培训\",\"icon\":\"http://d.app.example/resource/sysicon/class8.png\",\"homeorder\":15,\"classtype\":0,\"subclass\":[{\"classid\":\"105010801\",\"name\":\"数学奥数\",\"homeorder\":0},{\"classid\":\"105010802\",\"name\":\"英语\",\"homeorder\":0},{\"classid\":\"105010803\",\"name\":\"语文\",\"homeorder\":0},{\"classid\":\"105010804\",\"name\":\"声乐舞蹈\",\"homeorder\":0},{\"classid\":\"105010805\",\"name\":\"美术书法\",\"homeorder\":0},{\"classid\":\"105010806\",\"name\":\"文体棋类\",\"homeorder\":0},{\"classid\":\"105010807\",\"name\":\"留学移民\",\"homeorder\":0},{\"classid\":\"105010808\",\"name\":\"其他教育培训\",\"homeorder\":0}]},{\"classid\":\"1050109\",\"name\":\"宾馆\",\"icon\":\"http://d.app.example/resource/sysicon/class9.png\",\"homeorder\":16,\"classtype\":0,\"subclass\":[{\"classid\":\"105010901\",\"name\":\"连锁快捷酒店\",\"homeorder\":0},{\"classid\":\"105010902\",\"name\":\"旅店\",\"homeorder\":0},{\"classid\":\"105010903\",\"name\":\"星级宾馆酒店\",\"homeorder\":0},{\"classid\":\"105010904\",\"name\":\"招待所\",\"homeorder\":0},{\"classid\":\"105010905\",\"name\":\"青年旅舍\",\"homeorder\":0},{\"classid\":\"105010906\",\"name\":\"其他宾馆\",\"homeorder\":0}]},{\"classid\":\"1050110\",\"name\":\"休闲娱乐\",\"icon\":\"http://d.app.example/resource/sysicon/class10.png\",\"homeorder\":17,\"classtype\":0,\"subclass\":[{\"classid\":\"105011001\",\"name\":\"KTV\",\"homeorder\":0},{\"classid\":\"105011002\",\"name\":\"酒吧\",\"homeorder\":0},{\"classid\":\"105011003\",\"name\":\"电影院\",\"homeorder\":0},{\"classid\":\"105011004\",\"name\":\"茶馆\",\"homeorder\":0},{\"classid\":\"105011005\",\"name\":\"网吧桌游\",\"homeorder\":0},{\"classid\":\"105011006\",\"name\":\"度假村\",\"homeorder\":0},{\"classid\":\"105011007\",\"name\":\"健身中心\",\"homeorder\":0},{\"classid\":\"105011008\",\"name\":\"活动中心\",\"homeorder\":0},{\"classid\":\"105011009\",\"name\":\"娱乐会所\",\"homeorder\":0},{\"classid\":\"105011010\",\"name\":\"剧院音乐厅\",\"homeorder\":0},{\"classid\":\"105011011\",\"name\":\"体育场馆\",\"homeorder\":0},{\"classid\":\"105011012\",\"name\":\"图书馆\",\"homeorder\":0},{\"classid\":\"105011013\",\"name\":\"其他休闲娱乐\",\"homeorder\":0}]},{\"classid\":\"1050111\",\"name\":\"购物百货\",\"icon\":\"http://d.app.example/resource/sysicon/class11.png\",\"homeorder\":18,\"classtype\":0,\"subclass\":[{\"classid\":\"105011101\",\"name\":\"电器商场\",\"homeorder\":0},{\"classid\":\"105011102\",\"name\":\"批发市场\",\"homeorder\":0},{\"classid\":\"105011103\",\"name\":\"综合商场\",\"homeorder\":0},{\"classid\":\"105011104\",\"name\":\"电子数码\",\"homeorder\":0},{\"classid\":\"105011105\",\"name\":\"服装鞋帽\",\"homeorder\":0},{\"classid\":\"105011106\",\"name\":\"摄影器材\",\"homeorder\":0},{\"classid\":\"105011107\",\"name\":\"体育户外\",\"homeorder\":0},{\"classid\":\"105011108\",\"name\":\"珠宝饰品\",\"homeorder\":0},{\"classid\":\"105011109\",\"name\":\"钟表眼镜\",\"homeorder\":0},{\"classid\":\"105011110\",\"name\":\"图书音像\",\"homeorder\":0},{\"classid\":\"105011111\",\"name\":\"文化办公\",\"homeorder\":0},{\"classid\":\"105011112\",\"name\":\"文物古玩\",\"homeorder\":0},{\"classid\":\"105011113\",\"name\":\"其他购物百货\",\"homeorder\":0}]},{\"classid\":\"1050112\",\"name\":\"医疗\",\"icon\":\"http://d.app.example/resource/sysicon/class12.png\",\"homeorder\":19,\"classtype\":0,\"subclass\":[{\"classid\":\"105011201\",\"name\":\"综合医院\",\"homeorder\":0},{\"classid\":\"105011202\",\"name\":\"专科医院\",\"homeorder\":0},{\"classid\":\"105011203\",\"name\":\"社区医疗\",\"homeorder\":0},{\"classid\":\"105011204\",\"name\":\"药店药房\",\"homeorder\":0},{\"classid\":\"105011205\",\"name\":\"私人诊所\",\"homeorder\":0},{\"classid\":\"105011206\",\"name\":\"医疗保健\",\"homeorder\":0},{\"classid\":\"105011207\",\"name\":\"防疫站\",\"homeorder\":0},{\"classid\":\"105011208\",\"name\":\"急救中心\",\"homeorder\":0},{\"classid\":\"105011209\",\"name\":\"下属科室机构\",\"homeorder\":0},{\"classid\":\"105011210\",\"name\":\"其他医疗机构\",\"homeorder\":0}]},{\"classid\":\"1050113\",\"name\":\"公众服务\",\"icon\":\"http://d.app.example/resource/sysicon/class13.png\",\"homeorder\":20,\"classtype\":1,\"subclass\":[{\"classid\":\"105011301\",\"name\":\"汽车服务\",\"homeorder\":0},{\"classid\":\"105011302\",\"name\":\"票务旅游\",\"homeorder\":0},{\"classid\":\"105011303\",\"name\":\"房屋中介\",\"homeorder\":0},{\"classid\":\"105011304\",\"name\":\"摄影婚庆\",\"homeorder\":0},{\"classid\":\"105011305\",\"name\":\"金融服务\",\"homeorder\":0},{\"classid\":\"105011306\",\"name\":\"水电气\",\"homeorder\":0},{\"classid\":\"105011307\",\"name\":\"网络宽带\",\"homeorder\":0},{\"classid\":\"105011308\",\"name\":\"快递\",\"homeorder\":0},{\"classid\":\"105011309\",\"name\":\"保险公司\",\"homeorder\":0},{\"classid\":\"105011310\",\"name\":\"出租车电招\",\"homeorder\":0},{\"classid\":\"105011311\",\"name\":\"政府机关\",\"homeorder\":0},{\"classid\":\"105011312\",\"name\":\"其他公众服务\",\"homeorder\":0}]}]}}";
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
			// Parsing has to come first, because buildClassItems reads the homeClassList that the
			// parse replaces.
			parseClassList(classJson);
			buildClassItems(homeClassList);
		} else {
			parseClassList("{\"id\":\"7f706dfd-10ed-4261-9f87-25a094f1f7ff\",\"cmd\":115,\"status\":0,\"systime\":\"2013-09-12 13:32\",\"data\":{\"timestamp\":\"0\",\"class\":[{\"classid\":\"1050101\",\"name\":\"中式快餐\",\"icon\":\"http://d.app.example/resource/sysicon/class1.png\",\"homeorder\":1,\"classtype\":0,\"subclass\":[{\"classid\":\"105010101\",\"name\":\"面食\",\"homeorder\":0},{\"classid\":\"105010102\",\"name\":\"川菜\",\"homeorder\":0},{\"classid\":\"105010103\",\"name\":\"粤菜\",\"homeorder\":0},{\"classid\":\"105010104\",\"name\":\"海鲜\",\"homeorder\":0},{\"classid\":\"105010105\",\"name\":\"火锅\",\"homeorder\":0},{\"classid\":\"105010106\",\"name\":\"其他地方菜\",\"homeorder\":0},{\"classid\":\"105010107\",\"name\":\"其他中式快餐\",\"homeorder\":0}]},{\"classid\":\"1050102\",\"name\":\"西式快餐\",\"icon\":\"http://d.app.example/resource/sysicon/class2.png\",\"homeorder\":3,\"classtype\":0,\"subclass\":[{\"classid\":\"105010201\",\"name\":\"汉堡披萨\",\"homeorder\":0},{\"classid\":\"105010202\",\"name\":\"牛排\",\"homeorder\":0},{\"classid\":\"105010203\",\"name\":\"日本菜\",\"homeorder\":0},{\"classid\":\"105010204\",\"name\":\"韩国菜\",\"homeorder\":0},{\"classid\":\"105010205\",\"name\":\"其他西式快餐\",\"homeorder\":0}]},{\"classid\":\"1050103\",\"name\":\"特色小吃\",\"icon\":\"http://d.app.example/resource/sysicon/class3.png\",\"homeorder\":2,\"classtype\":0,\"subclass\":[{\"classid\":\"105010301\",\"name\":\"烧烤\",\"icon\":\"http://d.app.example/resource/sysicon/class22.png\",\"homeorder\":13},{\"classid\":\"105010302\",\"name\":\"串串\",\"homeorder\":0},{\"classid\":\"105010303\",\"name\":\"冷淡杯\",\"homeorder\":0},{\"classid\":\"105010304\",\"name\":\"冒菜\",\"homeorder\":0},{\"classid\":\"105010305\",\"name\":\"卤菜拌菜\",\"homeorder\":0},{\"classid\":\"105010306\",\"name\":\"其他特色小吃\",\"homeorder\":0}]},{\"classid\":\"1050104\",\"name\":\"甜点饮品\",\"icon\":\"http://d.app.example/resource/sysicon/class4.png\",\"homeorder\":4,\"classtype\":0,\"subclass\":[{\"classid\":\"105010401\",\"name\":\"咖啡\",\"homeorder\":0},{\"classid\":\"105010402\",\"name\":\"奶茶果汁\",\"homeorder\":0},{\"classid\":\"105010403\",\"name\":\"冰点\",\"homeorder\":0},{\"classid\":\"105010404\",\"name\":\"豆浆\",\"homeorder\":0},{\"classid\":\"105010405\",\"name\":\"蛋糕面包\",\"homeorder\":0},{\"classid\":\"105010406\",\"name\":\"其他甜点饮品\",\"homeorder\":0}]},{\"classid\":\"1050106\",\"name\":\"生活服务\",\"icon\":\"http://d.app.example/resource/sysicon/class6.png\",\"homeorder\":5,\"classtype\":0,\"subclass\":[{\"classid\":\"105010601\",\"name\":\"桶装水\",\"icon\":\"http://d.app.example/resource/sysicon/class26.png\",\"homeorder\":8},{\"classid\":\"105010602\",\"name\":\"洗衣干衣\",\"homeorder\":0},{\"classid\":\"105010603\",\"name\":\"家电电脑\",\"icon\":\"http://d.app.example/resource/sysicon/class23.png\",\"homeorder\":11},{\"classid\":\"105010604\",\"name\":\"保健按摩\",\"homeorder\":0},{\"classid\":\"105010605\",\"name\":\"宠物\",\"homeorder\":0},{\"classid\":\"105010606\",\"name\":\"美容美发\",\"homeorder\":0},{\"classid\":\"105010607\",\"name\":\"其他生活服务\",\"homeorder\":0}]},{\"classid\":\"1050107\",\"name\":\"家政服务\",\"icon\":\"http://d.app.example/resource/sysicon/class7.png\",\"homeorder\":6,\"classtype\":0,\"subclass\":[{\"classid\":\"105010701\",\"name\":\"保洁清洗\",\"icon\":\"http://d.app.example/resource/sysicon/class27.png\",\"homeorder\":10},{\"classid\":\"105010702\",\"name\":\"保姆月嫂\",\"icon\":\"http://d.app.example/resource/sysicon/class25.png\",\"homeorder\":14},{\"classid\":\"105010703\",\"name\":\"二手回收\",\"homeorder\":0},{\"classid\":\"105010704\",\"name\":\"开锁换锁\",\"homeorder\":0},{\"classid\":\"105010705\",\"name\":\"搬家\",\"homeorder\":0},{\"classid\":\"105010706\",\"name\":\"房屋维修\",\"homeorder\":0},{\"classid\":\"105010707\",\"name\":\"鲜花绿植\",\"homeorder\":0},{\"classid\":\"105010708\",\"name\":\"其他家政服务\",\"homeorder\":0}]},{\"classid\":\"1050105\",\"name\":\"超市生鲜\",\"icon\":\"http://d.app.example/resource/sysicon/class5.png\",\"homeorder\":7,\"classtype\":0,\"subclass\":[{\"classid\":\"105010501\",\"name\":\"便利店\",\"icon\":\"http://d.app.example/resource/sysicon/class24.png\",\"homeorder\":9},{\"classid\":\"105010502\",\"name\":\"干杂副食\",\"homeorder\":0},{\"classid\":\"105010503\",\"name\":\"烟酒茶\",\"homeorder\":0},{\"classid\":\"105010504\",\"name\":\"成人\",\"homeorder\":0},{\"classid\":\"105010505\",\"name\":\"水果\",\"homeorder\":0},{\"classid\":\"105010506\",\"name\":\"蔬菜肉\",\"icon\":\"http://d.app.example/resource/sysicon/class28.png\",\"homeorder\":12},{\"classid\":\"105010507\",\"name\":\"母婴儿童\",\"homeorder\":0},{\"classid\":\"105010508\",\"name\":\"日常用品\",\"homeorder\":0},{\"classid\":\"105010509\",\"name\":\"其他超市生鲜\",\"homeorder\":0}]},{\"classid\":\"1050108\",\"name\":\"教育培训\",\"icon\":\"http://d.app.example/resource/sysicon/class8.png\",\"homeorder\":15,\"classtype\":0,\"subclass\":[{\"classid\":\"105010801\",\"name\":\"数学奥数\",\"homeorder\":0},{\"classid\":\"105010802\",\"name\":\"英语\",\"homeorder\":0},{\"classid\":\"105010803\",\"name\":\"语文\",\"homeorder\":0},{\"classid\":\"105010804\",\"name\":\"声乐舞蹈\",\"homeorder\":0},{\"classid\":\"105010805\",\"name\":\"美术书法\",\"homeorder\":0},{\"classid\":\"105010806\",\"name\":\"文体棋类\",\"homeorder\":0},{\"classid\":\"105010807\",\"name\":\"留学移民\",\"homeorder\":0},{\"classid\":\"105010808\",\"name\":\"其他教育培训\",\"homeorder\":0}]},{\"classid\":\"1050109\",\"name\":\"宾馆\",\"icon\":\"http://d.app.example/resource/sysicon/class9.png\",\"homeorder\":16,\"classtype\":0,\"subclass\":[{\"classid\":\"105010901\",\"name\":\"连锁快捷酒店\",\"homeorder\":0},{\"classid\":\"105010902\",\"name\":\"旅店\",\"homeorder\":0},{\"classid\":\"105010903\",\"name\":\"星级宾馆酒店\",\"homeorder\":0},{\"classid\":\"105010904\",\"name\":\"招待所\",\"homeorder\":0},{\"classid\":\"105010905\",\"name\":\"青年旅舍\",\"homeorder\":0},{\"classid\":\"105010906\",\"name\":\"其他宾馆\",\"homeorder\":0}]},{\"classid\":\"1050110\",\"name\":\"休闲娱乐\",\"icon\":\"http://d.app.example/resource/sysicon/class10.png\",\"homeorder\":17,\"classtype\":0,\"subclass\":[{\"classid\":\"105011001\",\"name\":\"KTV\",\"homeorder\":0},{\"classid\":\"105011002\",\"name\":\"酒吧\",\"homeorder\":0},{\"classid\":\"105011003\",\"name\":\"电影院\",\"homeorder\":0},{\"classid\":\"105011004\",\"name\":\"茶馆\",\"homeorder\":0},{\"classid\":\"105011005\",\"name\":\"网吧桌游\",\"homeorder\":0},{\"classid\":\"105011006\",\"name\":\"度假村\",\"homeorder\":0},{\"classid\":\"105011007\",\"name\":\"健身中心\",\"homeorder\":0},{\"classid\":\"105011008\",\"name\":\"活动中心\",\"homeorder\":0},{\"classid\":\"105011009\",\"name\":\"娱乐会所\",\"homeorder\":0},{\"classid\":\"105011010\",\"name\":\"剧院音乐厅\",\"homeorder\":0},{\"classid\":\"105011011\",\"name\":\"体育场馆\",\"homeorder\":0},{\"classid\":\"105011012\",\"name\":\"图书馆\",\"homeorder\":0},{\"classid\":\"105011013\",\"name\":\"其他休闲娱乐\",\"homeorder\":0}]},{\"classid\":\"1050111\",\"name\":\"购物百货\",\"icon\":\"http://d.app.example/resource/sysicon/class11.png\",\"homeorder\":18,\"classtype\":0,\"subclass\":[{\"classid\":\"105011101\",\"name\":\"电器商场\",\"homeorder\":0},{\"classid\":\"105011102\",\"name\":\"批发市场\",\"homeorder\":0},{\"classid\":\"105011103\",\"name\":\"综合商场\",\"homeorder\":0},{\"classid\":\"105011104\",\"name\":\"电子数码\",\"homeorder\":0},{\"classid\":\"105011105\",\"name\":\"服装鞋帽\",\"homeorder\":0},{\"classid\":\"105011106\",\"name\":\"摄影器材\",\"homeorder\":0},{\"classid\":\"105011107\",\"name\":\"体育户外\",\"homeorder\":0},{\"classid\":\"105011108\",\"name\":\"珠宝饰品\",\"homeorder\":0},{\"classid\":\"105011109\",\"name\":\"钟表眼镜\",\"homeorder\":0},{\"classid\":\"105011110\",\"name\":\"图书音像\",\"homeorder\":0},{\"classid\":\"105011111\",\"name\":\"文化办公\",\"homeorder\":0},{\"classid\":\"105011112\",\"name\":\"文物古玩\",\"homeorder\":0},{\"classid\":\"105011113\",\"name\":\"其他购物百货\",\"homeorder\":0}]},{\"classid\":\"1050112\",\"name\":\"医疗\",\"icon\":\"http://d.app.example/resource/sysicon/class12.png\",\"homeorder\":19,\"classtype\":0,\"subclass\":[{\"classid\":\"105011201\",\"name\":\"综合医院\",\"homeorder\":0},{\"classid\":\"105011202\",\"name\":\"专科医院\",\"homeorder\":0},{\"classid\":\"105011203\",\"name\":\"社区医疗\",\"homeorder\":0},{\"classid\":\"105011204\",\"name\":\"药店药房\",\"homeorder\":0},{\"classid\":\"105011205\",\"name\":\"私人诊所\",\"homeorder\":0},{\"classid\":\"105011206\",\"name\":\"医疗保健\",\"homeorder\":0},{\"classid\":\"105011207\",\"name\":\"防疫站\",\"homeorder\":0},{\"classid\":\"105011208\",\"name\":\"急救中心\",\"homeorder\":0},{\"classid\":\"105011209\",\"name\":\"下属科室机构\",\"homeorder\":0},{\"classid\":\"105011210\",\"name\":\"其他医疗机构\",\"homeorder\":0}]},{\"classid\":\"1050113\",\"name\":\"公众服务\",\"icon\":\"http://d.app.example/resource/sysicon/class13.png\",\"homeorder\":20,\"classtype\":1,\"subclass\":[{\"classid\":\"105011301\",\"name\":\"汽车服务\",\"homeorder\":0},{\"classid\":\"105011302\",\"name\":\"票务旅游\",\"homeorder\":0},{\"classid\":\"105011303\",\"name\":\"房屋中介\",\"homeorder\":0},{\"classid\":\"105011304\",\"name\":\"摄影婚庆\",\"homeorder\":0},{\"classid\":\"105011305\",\"name\":\"金融服务\",\"homeorder\":0},{\"classid\":\"105011306\",\"name\":\"水电气\",\"homeorder\":0},{\"classid\":\"105011307\",\"name\":\"网络宽带\",\"homeorder\":0},{\"classid\":\"105011308\",\"name\":\"快递\",\"homeorder\":0},{\"classid\":\"105011309\",\"name\":\"保险公司\",\"homeorder\":0},{\"classid\":\"105011310\",\"name\":\"出租车电招\",\"homeorder\":0},{\"classid\":\"105011311\",\"name\":\"政府机关\",\"homeorder\":0},{\"classid\":\"105011312\",\"name\":\"其他公众服务\",\"homeorder\":0}]}]}}");
			buildClassItems(homeClassList);
		}
		// Message 7 is sent after the grid is built, whichever source supplied it.
		uiHandler.sendEmptyMessage(7);
	}

	// 测量格子尺寸(宽,长)
	private int[] measureGridSize() {
		// UNSPECIFIED specs let each view report its natural height, independent of the current
		// layout pass.
		int widthSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
		int heightSpec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);

		// 放大镜
		searchLayout.measure(widthSpec, heightSpec);
		int topHeight = searchLayout.getMeasuredHeight();
		// 底边栏
		bottomLayout.measure(widthSpec, heightSpec);
		int bottomHeight = bottomLayout.getMeasuredHeight();

		DisplayMetrics dm = new DisplayMetrics();
		dm = getResources().getDisplayMetrics();
		int screenHeight = dm.heightPixels;
		int screenWidth = dm.widthPixels;
		density = dm.density;
		this.screenHeight = screenHeight;
		View main = getWindow().findViewById(android.R.id.content);
		main.measure(widthSpec, heightSpec);
		// contentTop estimates the space above the content view, such as the status bar. If the
		// estimate exceeds half the screen, which happens when the content view measures small, 98
		// px is used instead.
		int contentTop = screenHeight - main.getMeasuredHeight();
		Logger.log(logTag, contentTop + "&*&" + topHeight + "-*-" + bottomHeight);
		if (contentTop > screenHeight / 2) {
			contentTop = 98;
		}
		// Cell width is a quarter of the screen width. Cell height is a quarter of what is left
		// after the top area and both bars. Example at 720x1280 with contentTop 98, a 100 px
		// search bar and a 90 px bottom bar: width 180, height (1280 - 98 - 100 - 90) / 4 = 248.
		return new int[] { screenWidth / columnCount,
				(screenHeight - contentTop - topHeight - bottomHeight) / columnCount };
	}

	final void requestRefresh() {
		// Only posts message 4; the work runs when MainHandler processes it.
		uiHandler.sendEmptyMessage(4);
	}

	// 判断是否小屏
	private boolean isSmallScreen() {
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		int w = dm.widthPixels;
		int h = dm.heightPixels;
		// Only an exact 320x480 pixel display counts as small; a 240x320 or 480x800 display does
		// not.
		if (w == 320 && h == 480) {// 低分辨率下解析度
			return true;
		} else {
			return false;
		}
	}

	// 进入地图
	final void openLocationMap() {
		Intent intent = new Intent();
		// Passes from = 0 to LocationMapActivity; its result comes back under request code 2 and
		// is read in onActivityResult.
		intent.putExtra("from", 0);
		intent.setClass(context, LocationMapActivity.class);
		startActivityForResult(intent, requestLocationMap);
		overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
	}

	private void afterResume() {
	}

	// 请求列表
	final void requestClassList() {
		// Builds a command 115 request for city id 10501. It carries the class timestamp that
		// parseClassList last stored.
		CityTimestampRequest request = new CityTimestampRequest();
		request.setCommand("115");
		request.setCityId("10501");
		request.setTimestamp(RingVisitSharedPreferences.getMainClassTimeStamp(context));
		JSONObject json = null;
		try {
			json = request.buildRequest();
		} catch (Exception e) {
			e.printStackTrace();
		}
		// If building the request throws, json stays null and nothing is sent. Otherwise the reply
		// goes to a DataResponseHandler holding this activity.
		if (json != null) {
			Logger.log(logTag, "to send" + json.toString());
			httpClient.a(context, "http://c.app.example", json,
					new DataResponseHandler(MainActivity.this));
		}
	}

	// 取消注册定位接收者
	final void unregisterLocateReceiver() {
		// The flag is cleared first, so repeat calls return early; a failure inside
		// unregisterReceiver is only logged, and the flag stays cleared.
		if (receiverRegistered) {
			receiverRegistered = false;
		}else{
			return;
		}
		if (locateReceiver != null) {
			try {
				unregisterReceiver(locateReceiver);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void initData() {
		// iconOptions is created before the layout is set and before any tile icon can be loaded
		// with it.
		iconOptions = new ImageOptions(R.drawable.loading_main);
		showLoading(false, R.layout.activity_main);// 设置Layout界面
		resumeCount = 0;
		// smallScreen is fixed here and read by buildClassItems for icon, margin and text sizes.
		smallScreen = isSmallScreen();
		// context is assigned before the preference reads below, which all pass it.
		context = MainActivity.this;
		// The title bar is found through a view in the layout set just above, so this must follow
		// showLoading.
		initTitleBar();

		// Location client and vibrator are shared through the application object; onKeyDown uses
		// the vibrator kept here.
		locationClient = RingVisitApplication.getInstance().locationClient;
		vibrator = (Vibrator) getApplication().getSystemService(VIBRATOR_SERVICE);
		RingVisitApplication.getInstance().vibrator = vibrator;

		uiHandler.sendEmptyMessage(3);

		// A stored location needs a non-empty address and non-zero longitude and latitude. If one
		// exists, currentLocation is filled from preferences. If not, a receiver is created and
		// registered for locate results, and message 5 is posted.
		if (!AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(context))
				&& RingVisitSharedPreferences.getMainLonLat(context)[0] != 0
				&& RingVisitSharedPreferences.getMainLonLat(context)[1] != 0) {
			currentLocation.setAddress(RingVisitSharedPreferences.getMainAddress(context));
			currentLocation.setAlias(RingVisitSharedPreferences.getMainAlias(context));
			currentLocation.setLon(RingVisitSharedPreferences.getMainLonLat(context)[0]);
			currentLocation.setLat(RingVisitSharedPreferences.getMainLonLat(context)[1]);
		} else {
			locateReceiver = new MainLocationReceiver(this);
			registerLocateReceiver();
			uiHandler.sendEmptyMessage(5);
		}

	}

	/**
	 * 视图滚动监听
	 */
	@Override
	public void onScrolled(int l, int t, int oldl, int oldt) {

	}

	public void registerLocateReceiver() {
		// Repeat calls do nothing while the flag is set. locateReceiver must already exist;
		// initData creates it just before the first call.
		if (!receiverRegistered) {
			receiverRegistered = true;
		}else{
			return;
		}
		// The filter admits only the actions Locate_over and Locate_failed, so locateReceiver
		// hears both the success and the failure broadcast.
		IntentFilter filter = new IntentFilter();
		filter.addAction("Locate_over");
		filter.addAction("Locate_failed");
		registerReceiver(locateReceiver, filter);
	}

	/**
	 * 获取从其他界面传回来的界面
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only RESULT_OK is handled, so a cancelled screen leaves currentLocation and the label
		// unchanged. Both request codes are handled the same way.
		if (resultCode == RESULT_OK) {
			if (requestCode == requestChangeAddress) {
				try {
					if (data != null && data.getExtras() != null) {
						// The location extra replaces currentLocation, or a fresh bean does when
						// the extra is missing. The bean's alias only decides which preference is
						// shown; the label text itself comes from the saved alias or saved
						// address. An extra of the wrong type throws ClassCastException, which is
						// caught and logged.
						currentLocation = (LocationBean) data.getExtras().get("location");
						if (currentLocation == null) {
							currentLocation = new LocationBean();
						}
						if (AppUtils.isEmptyString(currentLocation.getAlias())) {
							bottomAddressText.setText(RingVisitSharedPreferences.getMainAddress(context));
						} else {
							bottomAddressText.setText(RingVisitSharedPreferences.getMainAlias(context));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			} else if (requestCode == requestLocationMap) {
				try {
					if (data != null && data.getExtras() != null) {
						currentLocation = (LocationBean) data.getExtras().get("location");
						if (currentLocation == null) {
							currentLocation = new LocationBean();
						}
						if (AppUtils.isEmptyString(currentLocation.getAlias())) {
							bottomAddressText.setText(RingVisitSharedPreferences.getMainAddress(context));
						} else {
							bottomAddressText.setText(RingVisitSharedPreferences.getMainAlias(context));
						}
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		}
	}

	/**
	 * 放大镜和底边栏点击监听
	 * 
	 * @param view
	 * 
	 */
	@Override
	public void onClick(View view) {
		// Both views follow one rule. While locating, a toast asks the user to wait. With no
		// usable stored location (empty address or a zero coordinate), the map opens. Otherwise
		// the tap goes on to that view's own screen.
		switch (view.getId()) {
			case R.id.main_activity_search:
				if(locating){
					Toast.makeText(MainActivity.this, getResources().getString(R.string.main_item_locate_tips),
							Toast.LENGTH_SHORT).show();
				}else{
					if ((AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(MainActivity.this)))
							|| RingVisitSharedPreferences.getMainLonLat(MainActivity.this)[0] == 0
							|| RingVisitSharedPreferences.getMainLonLat(MainActivity.this)[1] == 0) {
						openLocationMap();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, MainSearchActivity.class);
						startActivity(intent);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
						// Records the clickSearch event with Umeng analytics.
						MobclickAgent.onEvent(this, "clickSearch");
					}
				}
				break;
			case R.id.main_activity_bottom_layout:
				if(locating){
					Toast.makeText(MainActivity.this, getResources().getString(R.string.main_item_locate_tips),
							Toast.LENGTH_SHORT).show();
				}else{
					if ((AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(MainActivity.this)))
							|| RingVisitSharedPreferences.getMainLonLat(MainActivity.this)[0] == 0
							|| RingVisitSharedPreferences.getMainLonLat(MainActivity.this)[1] == 0) {
						openLocationMap();
					} else {
						Intent intent = new Intent();
						intent.setClass(context, ChangeAddressActivity.class);
						// currentLocation goes out under the key locationBean; the chosen address
						// comes back under the key location with request code 1.
						intent.putExtra("locationBean", currentLocation);
						startActivityForResult(intent, requestChangeAddress);
						overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
					}
				}
				break;
			default:
				break;
		}
	}

	/**
	 * 点击页尾后回调
	 */
	@Override
	public void onClickFooter(View footer) {
		// Header and footer callbacks from MainScrollListener only write a log line.
		Logger.log(logTag, "点击footer");
	}

	/**
	 * 点击页头后回调
	 */
	@Override
	public void onClickHeader(View header) {
		Logger.log(logTag, "点击header");
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// The location client is stopped only if it is running. The receiver then goes through the
		// guarded helper, which does nothing when none is registered.
		if (locationClient != null && locationClient.isStarted()) {
			locationClient.stop();
		}
		unregisterLocateReceiver();// unregister receiver after activity destory
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		boolean handled = false;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			long currentTime = System.currentTimeMillis();
			// Exit needs two back presses within 2000 ms. Example: a press at 0 ms shows the toast
			// and vibrates for 100 ms. A press at 1500 ms then finishes every activity in
			// ActivityStack and this one, while a press at 2500 ms would instead show the toast
			// again and restart the window.
			if (currentTime - lastBackPressTime > 2000) {
				lastBackPressTime = currentTime;
				Toast.makeText(context, getResources().getString(R.string.quit_tips), Toast.LENGTH_SHORT).show();
				MainActivity.this.vibrator.vibrate(100);
			} else {
				ActivityStack.getInstance().finishAllActivities();
				finish();
			}
			// The back key is always consumed; other keys go to the base class.
			handled = true;
		} else {
			handled = super.onKeyDown(keyCode, event);
		}
		return handled;
	}

	@Override
	protected void onResume() {
		super.onResume();
		try {
			// Each resume re-reads the stored location, so an address saved by another screen
			// shows here. A null currentLocation is recreated, and the label changes only once
			// bindViews has set it.
			if (!AppUtils.isEmptyString(RingVisitSharedPreferences.getMainAddress(context))
					&& RingVisitSharedPreferences.getMainLonLat(context)[0] != 0
					&& RingVisitSharedPreferences.getMainLonLat(context)[1] != 0) {
				if (currentLocation == null) {
					currentLocation = new LocationBean();
				}
				currentLocation.setAddress(RingVisitSharedPreferences.getMainAddress(context));
				currentLocation.setAlias(RingVisitSharedPreferences.getMainAlias(context));
				currentLocation.setLon(RingVisitSharedPreferences.getMainLonLat(context)[0]);
				currentLocation.setLat(RingVisitSharedPreferences.getMainLonLat(context)[1]);
				if (bottomAddressText != null) {
					if (AppUtils.isEmptyString(currentLocation.getAlias())) {
						bottomAddressText.setText(RingVisitSharedPreferences.getMainAddress(context));
					} else {
						bottomAddressText.setText(RingVisitSharedPreferences.getMainAlias(context));
					}
				}
			}
			resumeCount++;
			// The flag is cleared right after message 8 is sent, so the message goes out once per
			// time the flag is set.
			if(RingVisitSharedPreferences.getUpdateFlag(context)){
				uiHandler.sendEmptyMessage(8);
				RingVisitSharedPreferences.setUpdateFlag(context, false);
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		// afterResume has an empty body, so nothing further runs here.
		afterResume();
	}
}
