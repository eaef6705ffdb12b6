/*
 * Runs the merchant search screen, which keeps a saved keyword history and shows paged search
 * results. initData sets the layout and loads history rows from DefaultDao into maps. After that
 * it wires the views and list adapters. A search-button press trims the input and skips empty or
 * repeated keywords. Otherwise it hides the keyboard, stores a new history row and calls
 * startSearch. startSearch resets paging, shows the loading animation and calls requestSearch,
 * which builds a ShopSearchRequest. Paging state (page, lastKeyword) is shared between
 * startSearch, onLoadMore and requestSearch, so every page is requested with the same keyword.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.SimpleAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseNormalActivity;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.modle.SearchHistoryBean;
import com.telmerex.ringvisit.net.request.ShopSearchRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.MerchantAdapter;
import com.telmerex.ringvisit.view.XListView;
import com.telmerex.ringvisit.view.XListViewListener;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 主搜索页面
 *
 */
public class MainSearchActivity extends BaseNormalActivity implements View.OnClickListener, XListViewListener {
    
    // 标题
    private RelativeLayout titleLeftLayout = null;
    private ImageView titleLeftImage = null;
    private TextView titleCenterText = null;
    
    // content
    private RelativeLayout contentLayout = null;
    /**
     * historyList shows the saved keywords and searchList shows the results. startSearch hides
     * both and shows loadingLayout in their place.
     */
    ListView historyList = null;
    XListView searchList = null;
    EditText searchEdit = null;
    private LinearLayout searchButton = null;
    LinearLayout clearButton = null;
    
    // 加载
    RelativeLayout loadingLayout = null;
    ImageView searchLoadingImage = null;
    TextView loadingText = null;
    ImageView loadingButton = null;
    AnimationDrawable searchLoadingAnimation;
    
    Context context = null;
    
    // list
    List historyData = new ArrayList(); // 历史记录
    JSONArray resultArray = new JSONArray(); // 搜索结果
    /**
     * Binds each map in historyData to a row by copying the map's "keyword" value into
     * R.id.search_history_list_item; the "uuid" and "time" keys are not displayed.
     */
    private SimpleAdapter historyAdapter = null;
    MerchantAdapter resultAdapter = null;

    /**
     * The search button compares the trimmed input against this value, so pressing search twice
     * with the same text starts no second search. requestSearch always sends this value rather
     * than the current text box, so load-more pages keep the original keyword even if the box has
     * been edited.
     */
    String lastKeyword = ""; // 上次搜索的关键字
    /**
     * One-based page index, reset to 1 by startSearch and incremented by onLoadMore. Each request
     * sends it together with pageSize, so the third page goes out as page 3 with 20 rows.
     */
    private int page = 1;
    int nextPage;
    private final int pageSize = 20;
    int offset = 0;
    
    // 搜索
    private Handler handler = new SearchHandler(this);
    
    @Override
    public void initData() {
        // The order matters: loadSearchHistory must fill historyData before initViews runs,
        // because initViews adds the history header and footer only when historyData is already
        // non-empty.
        showLoading(false, R.layout.activity_search);
        // Asks for the soft keyboard to be visible when the screen opens, so the user can type a
        // keyword right away.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
        context = this;
        initTitleBar();
        loadSearchHistory();
        initViews();
    }
    
    /**
     * 初始化标题
     */
    private void initTitleBar(){
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
        titleLeftLayout.setOnClickListener(this);
        titleLeftLayout.setVisibility(View.VISIBLE);
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        // The left title button shows icon5 and is handled in onClick, where it finishes the
        // activity.
        titleLeftImage.setImageResource(R.drawable.icon5);
        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        titleCenterText.setText(getResources().getString(R.string.search_merchant));
    }
    
    /**
     * 初始化界面
     */
    private void initViews() {
        loadingLayout = (RelativeLayout)findViewById(R.id.search_anim_layout);
        searchLoadingImage = (ImageView)findViewById(R.id.search_anim_loading);
        loadingText = (TextView)findViewById(R.id.search_anim_loading_text);
        loadingButton = (ImageView)findViewById(R.id.search_anim_loading_button);
        loadingButton.setOnClickListener(this);
        
        contentLayout = (RelativeLayout)findViewById(R.id.search_activity_content);
        
        historyList = (ListView)findViewById(R.id.search_activity_history_list);
        searchList = (XListView)findViewById(R.id.search_activity_search_list);
        
        searchEdit = (EditText)findViewById(R.id.search_activity_search_edit);
        searchEdit.addTextChangedListener(new SearchTextWatcher(this));
        clearButton = (LinearLayout)findViewById(R.id.search_activity_search_edit_clear);
        clearButton.setOnClickListener(this);
        searchButton = (LinearLayout)findViewById(R.id.search_activity_search_image);
        searchButton.setOnClickListener(this);
        
        // 历史记录列表
        RelativeLayout header = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.search_history_title, null);
        RelativeLayout footer = (RelativeLayout)LayoutInflater.from(context).inflate(R.layout.search_history_footer, null);
        // The header and footer are added only if history existed at setup time. The header is
        // added as non-selectable. ListView counts header rows in the positions it reports, so
        // positions passed to SearchHistoryItemClickListener are shifted by one when the header is
        // present.
        if (historyData.size() > 0){
            historyList.addHeaderView(header, null, false);
            historyList.addFooterView(footer);
        }
        historyList.setOnItemClickListener(new SearchHistoryItemClickListener(this));
        historyAdapter = new SimpleAdapter(
                context,
                historyData,
                R.layout.search_history_item,
                new String[] { "keyword" }, 
                new int[] { R.id.search_history_list_item });
        historyList.setAdapter(historyAdapter);
        
        // 搜索结果列表
        searchList.setPullRefreshEnable(false);
        searchList.setPullLoadEnable(false);
        searchList.setXListViewListener(this);
        searchList.setOnItemClickListener(new ShopItemClickListener(this));
        resultAdapter = new MerchantAdapter(this, resultArray);
        searchList.setAdapter(resultAdapter);
        
    }
    
    /**
     * 获取所有历史记录
     */
    private void loadSearchHistory(){
        // Converts each SearchHistoryBean into a map with "uuid", "keyword" and "time" (the search
        // time as a string), in the order the DAO returns them.
        List listData = DefaultDao.getInstance(context).getAllSearchHistory();
        for (int i = 0; i < listData.size(); i++){
            Map map = new HashMap();
            map.put("uuid", ((SearchHistoryBean) listData.get(i)).getUuid());
            map.put("keyword", ((SearchHistoryBean) listData.get(i)).getKeyword());
            map.put("time", ((SearchHistoryBean) listData.get(i)).getSearchtime() + "");
            historyData.add(map);
        }
    }
    
    /**
     * 搜索商铺
     */
    private void requestSearch(){
        ShopSearchRequest body = new ShopSearchRequest();
        // The command and city id are fixed literals, so every search goes out with the same
        // command and city regardless of location.
        body.setCommand("203");
        body.setCityId("10501");
        body.setPage(page);
        body.setRow(pageSize);
        body.setFindKey(lastKeyword);
        // Index 0 of the stored pair is sent as longitude and index 1 as latitude.
        double[] lonlat = RingVisitSharedPreferences.getMainLonLat(context);
        body.setLongitude(lonlat[0]);
        body.setLatitude(lonlat[1]);
        JSONObject json = null;
        // If toJson throws, json stays null and nothing is sent. The loading animation started by
        // startSearch is not stopped here.
        try {
            json = body.toJson();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (json != null){
            try {
                Logger.debug(logTag, "to send" + json.toString());
                // The JSON goes to httpClient.a together with a MainSearchCallback bound to this
                // activity. Any exception thrown by the call is printed and otherwise ignored.
                httpClient.a(context, "http://api.shopguide.example", json, 
                        new MainSearchCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }
    
    /**
     * 开始搜索
     */
    final void startSearch(){
        // startLoading
        historyList.setVisibility(View.GONE);
        // Switches to the loading state: both lists are hidden, the loading layout is shown, and
        // its retry button is hidden until something shows it again.
        searchList.setVisibility(View.GONE);
        loadingLayout.setVisibility(View.VISIBLE);
        loadingButton.setVisibility(View.GONE);
        loadingText.setText(getResources().getString(R.string.load_data_string));
        // A fresh animation drawable is set on every search and then started. The null check
        // guards against the drawable not being an animation.
        searchLoadingImage.setImageDrawable(getResources().getDrawable(R.drawable.big_loading_anim));
        searchLoadingAnimation = (AnimationDrawable)searchLoadingImage.getDrawable();
        if (searchLoadingAnimation != null) {
            searchLoadingAnimation.start();
        }
        // start Search
        page = 1;
        // Paging restarts at page 1 and the result array is replaced with an empty one before the
        // request goes out, so a new search never continues from an earlier keyword's page.
        offset = 0;
        resultArray = null;
        resultArray = new JSONArray();
        requestSearch();
    }
    
    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.title_left_button_layout:
                finish();
                break;
            // search
            case R.id.search_activity_search_image:
                MobclickAgent.onEvent(this, "clickSearchButton");
                // The input is trimmed before checking, so "  tea " becomes "tea", and
                // whitespace-only input counts as empty and only shows the toast.
                String keyword = searchEdit.getText().toString().trim();
                if (AppUtils.isEmptyString(keyword)){
                    Toast.makeText(context, getResources().getString(R.string.search_no_text_tips), Toast.LENGTH_SHORT).show();
                } else if (!keyword.equals(lastKeyword)) {
                    // hide keyboard
                    InputMethodManager imm = (InputMethodManager)context.getSystemService(Context.INPUT_METHOD_SERVICE);
                    imm.hideSoftInputFromWindow(searchEdit.getWindowToken(), 0);
                    lastKeyword = keyword;
                    // save to db
                    SearchHistoryBean searchHistory = new SearchHistoryBean();
                    // Every new distinct search saves a row with a random UUID and the current
                    // time in milliseconds. There is no duplicate check here, so searching "tea",
                    // "coffee", then "tea" saves three rows.
                    searchHistory.setUuid(UUID.randomUUID().toString());
                    searchHistory.setSearchtime(System.currentTimeMillis());
                    searchHistory.setKeyword(keyword);
                    DefaultDao.getInstance(context).saveSearchHistory(searchHistory);
                    // start search
                    startSearch();
                }
                break;
            // The retry button runs startSearch again with the unchanged lastKeyword, without
            // saving another history row.
            case R.id.search_anim_loading_button:
                startSearch();
                break;
            case R.id.search_activity_search_edit_clear:
                // Only empties the text box; lastKeyword is left as it is, so re-entering the last
                // keyword afterwards still counts as a repeat.
                searchEdit.setText("");
                break;

        }
        
    }

    @Override
    public void onRefresh() {
        
    }

    @Override
    public void onLoadMore() {
        // Advances the page before requesting, for example from 1 to 2. The request reuses
        // lastKeyword, pageSize and the stored coordinates.
        page++;
        requestSearch();
    }

}
