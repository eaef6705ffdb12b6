/*
 * Shows a paged merchant list that can be narrowed by type, range and order filters held as JSON
 * arrays. initData reads the type list and starting indices from the launching intent, then
 * loadFilterData requests the filter configuration through MerchantListConfigCallback. Filter
 * callbacks (onSelected, onItemSelected, onFilterPicked) update the matching filter id and index,
 * relabel the current FilterTabBar tab, close its panel and call merchantList.startRefresh.
 * onRefresh and onLoadMore set pageNumber and post message 1 to MerchantListHandler.
 * requestShopList builds the request from the current filter ids and page. onNewIntent can restore
 * filters, list data and scroll position from extras, and onPause strips all tagged filter
 * fragments.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseFragmentActivity;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.net.request.ShopListRequest;
import com.telmerex.ringvisit.net.request.TypeQueryRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.view.DetailKindFragment;
import com.telmerex.ringvisit.view.FilterTabBar;
import com.telmerex.ringvisit.view.LocationSelectListener;
import com.telmerex.ringvisit.view.MerchantAdapter;
import com.telmerex.ringvisit.view.OnFilterPickListener;
import com.telmerex.ringvisit.view.OnFilterValueListener;
import com.telmerex.ringvisit.view.PageListener;
import com.telmerex.ringvisit.view.SelectionListener;
import com.telmerex.ringvisit.view.XListView;
import com.telmerex.ringvisit.view.XListViewListener;
import com.telmerex.ringvisit.view.listener.ActionCallback;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class MerchantListActivity extends BaseFragmentActivity implements ActionCallback, PageListener,
        XListViewListener, SelectionListener, LocationSelectListener,
        OnFilterValueListener,OnFilterPickListener {

    /**
     * typeArray comes from the intent's "item" extra. rangeArray and orderArray are walked by
     * onItemSelected and onFilterPicked, which set "isdefult" to "1" on the chosen entry and "0"
     * on all the others.
     */
    JSONArray typeArray;
    JSONArray rangeArray;
    JSONArray orderArray;

    /**
     * Filter ids are kept as strings. requestShopList parses the range and order ids to int, while
     * the type id is sent as a string.
     */
    String filterRangeId, filterTypeId, filterOrderId;
    int typeIndex = 0, secondIndex = 0;
    /**
     * -1 means no range or order entry has been matched yet. The selection loops set these only
     * when an entry's "id" equals the chosen id.
     */
    int rangeIndex=-1, orderIndex=-1;
    int distance = 0;

    /**
     * pageNumber is one-based. It is reset by onRefresh, incremented by onLoadMore and restored
     * from "currentpage" in onNewIntent.
     */
    int pageNumber = 1, firstVisiblePosition, nextPage=0;

    XListView merchantList;
    MerchantAdapter merchantAdapter;
    Context context;
    private View titleLeftLayout;
    private TextView titleText;
    private View titleRightLayout;
    private ImageView titleRightImage;
    private DetailKindFragment detailFragment;
    private android.support.v4.app.FragmentManager fragmentManager;


    /**
     * onNewIntent parses both arrays from the same "data" extra. Only shopList may receive the
     * padding entry, so originalShopList keeps the unpadded data.
     */
    JSONArray originalShopList = new JSONArray();
    JSONArray shopList = new JSONArray();
    boolean requesting = false;
    boolean loaded = false;

    private RelativeLayout filterHeaderContainer;

    private FilterTabBar filterController;

    boolean skipTitleInit;

    @Override
    public void initData() {
        // readIntent must run before loadFilterData so that typeArray, typeIndex and filterTypeId
        // are already set when the filter configuration arrives.
        context = this;
        readIntent();
        loadFilterData();
    }

    /** The handler. */
    Handler handler = new MerchantListHandler(this);


    /**
     * Shows the loading state and builds a TypeQueryRequest for types "1,2". The request is handed
     * to httpClient.a with a MerchantListConfigCallback. If buildRequest throws, filterJson stays
     * null and nothing is sent.
     */
    public void loadFilterData() {

        fragmentManager = getSupportFragmentManager();
        showLoading(true, -1);
        // onAction sets skipTitleInit for the length of this call only, so a reload does not
        // rebuild the title bar.
        if (!skipTitleInit)
            initTitleBar();
        TypeQueryRequest requestBody = new TypeQueryRequest();
        requestBody.setCommand("114");
        requestBody.setType("1,2");
        JSONObject filterJson = null;
        try {
            filterJson = requestBody.buildRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (filterJson != null)
            httpClient.a(this, "http://api.shopguide.example", filterJson,
                 new MerchantListConfigCallback(this));

    }

    /**
     * Everything sits in one try block, so a null or non-numeric filterRangeId or filterOrderId
     * makes Integer.parseInt throw and no request is made. For example, range "500" is sent as
     * 500. Rows are fixed at 20 per page, and the stored coordinate pair is read twice, once for
     * each value.
     */
    public void requestShopList() {

        try {
            ShopListRequest requestBody = new ShopListRequest();
            requestBody.setCityId("10501");
            requestBody.setCommand("202");
            requestBody.setRangeId(Integer.parseInt(filterRangeId));
            requestBody.setClassId(filterTypeId);
            requestBody.setOrderId(Integer.parseInt(filterOrderId));
            requestBody.setRow(20);
            requestBody.setPage(pageNumber);
            requestBody.setLongitude((RingVisitSharedPreferences
                    .getMainLonLat(getApplicationContext()))[0]);
            requestBody.setLatitude((RingVisitSharedPreferences
                    .getMainLonLat(getApplicationContext()))[1]);

            httpClient.a(getApplicationContext(), "http://api.shopguide.example", requestBody.buildRequest(),
                    new MerchantListShopCallback(this));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * If secondIndex is 0, the type id is the "classid" of typeArray[typeIndex]; for example
     * now=2, second=0 uses the third entry. A positive secondIndex takes the intent's own
     * "classid" extra, and a negative one leaves filterTypeId unset. A JSON parse failure stops
     * the method, leaving the later fields unchanged.
     */
    public void readIntent() {
        try {
            typeArray = new JSONArray(getIntent().getStringExtra("item"));
            typeIndex = getIntent().getIntExtra("now", 0);
            secondIndex = getIntent().getIntExtra("second", 0);
            if (secondIndex == 0)
                filterTypeId = typeArray.getJSONObject(typeIndex).getString(
                        "classid");
            else if (secondIndex > 0)
                filterTypeId = getIntent().getStringExtra("classid");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void initFilterHeader() {
        Logger.info(logTag, "filter_type_class_id: " + filterTypeId);
        Logger.info(logTag, " filter_range_class_id: " + filterRangeId);
        Logger.info(logTag, "filter_shoporder_class_id: " + filterOrderId);
        Logger.info(logTag, "filter_type_previousPosition: " + typeIndex);
        Logger.info(logTag, "filte_type_secondPostion: " + secondIndex);

        filterHeaderContainer = (RelativeLayout) findViewById(R.id.filter_header_container);

        // FilterTabBar receives all three arrays with their current indices, so the tabs open on
        // the selections already held. The list is set up only after the header.
        filterController = new FilterTabBar(filterHeaderContainer, this, typeArray, typeIndex, secondIndex,
                rangeArray, rangeIndex,orderArray, orderIndex);
        filterController.setOnTabSelectedListener(this);

        initListView();
    }


    public void updateFilterButton() {
        // The map button is enabled only for more than one entry; a single shop disables it. Any
        // padding entry added in onNewIntent counts toward this length.
        if (shopList != null && shopList.length() > 1) {
            titleRightImage.setImageResource(R.drawable.icon14);
            titleRightLayout.setClickable(true);
        } else {
            titleRightImage.setImageResource(R.drawable.icon14_1);
            titleRightLayout.setClickable(false);
        }
    }

    public void initTitleBar() {
        titleLeftLayout = findViewById(R.id.title_left_button_layout);
        titleText = (TextView) findViewById(R.id.title_center_text);
        titleRightLayout = findViewById(R.id.title_right_button_layout);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleLeftLayout.setVisibility(View.VISIBLE);
        titleRightLayout.setVisibility(View.VISIBLE);
        // 设置定位成功后的地址

        if (AppUtils.isEmptyString(RingVisitSharedPreferences
                .getMainAlias(getApplicationContext())))
            titleText.setText(RingVisitSharedPreferences
                    .getMainAddress(getApplicationContext()));
        else
            titleText.setText(RingVisitSharedPreferences
                    .getMainAlias(getApplicationContext()));

        updateFilterButton();

        titleLeftLayout.setOnClickListener(new MerchantListBackClickListener(
                this));
        titleRightLayout.setOnClickListener(new MerchantListMapClickListener(
                this));

        // This runs after updateFilterButton, so the right button always leaves initTitleBar
        // non-clickable. Only the image chosen by updateFilterButton remains in effect.
        titleRightLayout.setClickable(false);
    }

    public void initListView() {


        merchantList = (XListView) findViewById(R.id.merchant_list);
        // The adapter wraps the current shopList instance. When onNewIntent replaces shopList, it
        // passes the new array through setData.
        merchantAdapter = new MerchantAdapter(this, shopList);
        merchantList.setAdapter(merchantAdapter);
        merchantList.setPullLoadEnable(false);
        merchantList.setXListViewListener(this);
        merchantList.setOnItemClickListener(new MerchantListItemClickListener(
                this));
        merchantList.setOnScrollListener(new MerchantListScrollListener(this));

    }

    @Override
    public void onRefresh() {
        // Refresh and load-more post the same message 1 to the handler, so pageNumber is the only
        // thing that tells a first-page reload from a next-page load.
        pageNumber = 1;
        handler.sendEmptyMessage(1);
        Logger.verbose(logTag, "onRefresh");
    }


    @Override
    public void setChecked(int position, boolean value) {

    }

    @Override
    public void onSelected(String classId, String name, int firstIndex) {
        Logger.info(logTag, "classid:"+classId);
        Logger.info(logTag, "name:"+name);
        filterTypeId = classId;
        typeIndex = firstIndex;
        filterController.getCurrentTab().getText().setText(name);
        hideFilterPanel();
        merchantList.startRefresh();
        MobclickAgent.onEvent(RingVisitApplication.getInstance(),"shopListTypeItemClick",name);
    }


    public void hideFilterPanel(){

        // Acts only when the current panel fragment is actually added. It removes the fragment,
        // resets the tab's mark arrow and hides its arrow view in a single transaction.
        if(filterController!=null&&filterController.getCurrentFragment()!=null&&filterController.getCurrentFragment().isAdded()){
            android.support.v4.app.FragmentTransaction ft = filterController.getCurrentFragment().getFragmentManager()
                    .beginTransaction();
            ft.remove(filterController.getCurrentFragment());
            filterController.getCurrentTab().getMark().resetArrow();
            filterController.getCurrentTab().getArrow().setVisibility(View.GONE);
            ft.commit();
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    @Override
    public void onItemSelected(String classId, String name) {
        Logger.info(logTag, "classid:"+classId);
        Logger.info(logTag, "name:"+name);
        filterRangeId = classId;
        try {
            // Every entry is reset to "0" and the matching one set to "1". For ids "1","2","3" and
            // classId "2", entry 1 becomes default and rangeIndex becomes 1. With no match, all
            // entries end at "0" and rangeIndex keeps its old value.
            for (int i = 0; i < rangeArray.length(); i++) {
                rangeArray.getJSONObject(i)
                        .put("isdefult", "0");
                if (filterRangeId.equals(rangeArray.getJSONObject(i).getString(
                        "id"))) {
                    rangeArray.getJSONObject(i).put("isdefult", "1");
                    rangeIndex = i;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        if(filterController.getCurrentTab()!=null&&filterController.getCurrentTab().getText()!=null){
            filterController.getCurrentTab().getText().setText(name);
            hideFilterPanel();
        }
        merchantList.startRefresh();
    }

    /**
     * Unlike onItemSelected, this only records the id and relabels the tab. It changes no index or
     * "isdefult" mark and starts no refresh.
     */
    @Override
    public void onItemReset(String classId,  String name) {
        Logger.info(logTag, "classid:"+classId);
        Logger.info(logTag, "name:"+name);
        filterRangeId = classId;
        // The distance panel reports its preselected range while it opens, so it stays open here.
        if(filterController.getCurrentTab()!=null&&filterController.getCurrentTab().getText()!=null){
            filterController.getCurrentTab().getText().setText(name);
        }
    }

    @Override
    public void onFilterPicked(String classId, String name) {
        Logger.info(logTag, "classid:"+classId);
        Logger.info(logTag, "name:"+name);
        filterOrderId = classId;
        try {
            // Same marking as for ranges. For example, picking the second of three orders sets
            // orderIndex to 1, and if that entry has "isdistance", distance takes its integer
            // value.
            for (int i = 0; i < orderArray.length(); i++) {
                orderArray.getJSONObject(i).put("isdefult",
                                "0");
                if (filterOrderId.equals(orderArray.getJSONObject(i).getString(
                        "id"))) {
                    orderArray.getJSONObject(i).put("isdefult", "1");
                    orderIndex = i;
                    // distance changes only when the picked entry has "isdistance". Otherwise the
                    // previous value carries over.
                    if(orderArray.getJSONObject(i).has("isdistance")){
                        distance = orderArray.getJSONObject(i).getInt("isdistance");
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        filterController.getCurrentTab().getText().setText(name);
        hideFilterPanel();

        merchantList.startRefresh();
    }

    @Override
    public void onLoadMore() {
        // Increments before posting, so after the first page the handler sees pageNumber 2.
        pageNumber++;
        handler.sendEmptyMessage(1);
        Logger.verbose(logTag, "onLoadMore");
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Logger.info(logTag, "nextpage：" + intent.getIntExtra("nextpage", 0));
        Logger.info(logTag, "currentpage：" + intent.getIntExtra("currentpage", 1));
        Logger.info(logTag, "data："
                + intent.getStringExtra("data"));
        Logger.info(logTag, "firstindex：" + intent.getIntExtra("firstindex", 0));
        Logger.info(logTag, "classid:" +intent.getStringExtra("classid"));
        if (!AppUtils.isEmptyString(intent.getStringExtra("classid"))){
            filterTypeId = intent.getStringExtra("classid");
        }
        Logger.info(logTag, "rangeid:" +intent.getStringExtra("rangeid"));
        if(!AppUtils.isEmptyString(intent.getStringExtra("rangeid"))){
            filterRangeId  = intent.getStringExtra("rangeid");
        }
        Logger.info(logTag, "orderid:" +intent.getStringExtra("orderid"));
        if(!AppUtils.isEmptyString(intent.getStringExtra("orderid"))){
            filterOrderId = intent.getStringExtra("orderid");
        }
        Logger.info(logTag, "filter_type_class_id: " + filterTypeId);
        Logger.info(logTag, " filter_range_class_id: " + filterRangeId);
        Logger.info(logTag, "filter_shoporder_class_id: " + filterOrderId);
        try {
            if(merchantAdapter!=null&&!AppUtils.isEmptyString(filterTypeId)&&!AppUtils.isEmptyString(filterRangeId)&&!AppUtils.isEmptyString(filterOrderId)&&rangeArray!=null&&orderArray!=null){

                originalShopList = null;
                shopList = null;
                shopList = new JSONArray(intent.getStringExtra("data"));
                originalShopList = new JSONArray(intent.getStringExtra("data"));
                // Lists with fewer than five shops get one extra entry with shopid -1. For
                // example, 3 shops become 4 entries, while 5 shops stay at 5.
                if(shopList.length()<5){
                    JSONObject item = new JSONObject();
                    item.put("shopid", -1);
                    shopList.put(item);
                }
                merchantAdapter.setData(shopList);
                merchantAdapter.notifyDataSetChanged();
                // Missing extras default to page 1, next page 0 and scroll position 0.
                pageNumber = intent.getIntExtra("currentpage", 1);
                nextPage = intent.getIntExtra("nextpage", 0);
                merchantList.setSelection(intent.getIntExtra("firstindex", 0));
            }
        } catch (Exception e) {
            e.printStackTrace();
            finish();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // The tags must match the ones used when the fragments were added. "second" is the tag
        // given in onItemSelected and onKindListCreated.
        if (fragmentManager != null) {
            hideFilterPanel();
            android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
            if (fragmentManager.findFragmentByTag("distance") != null)
                ft.remove(fragmentManager.findFragmentByTag("distance"));
            if (fragmentManager.findFragmentByTag("type") != null)
                ft.remove(fragmentManager.findFragmentByTag("type"));
            if (fragmentManager.findFragmentByTag("order") != null)
                ft.remove(fragmentManager.findFragmentByTag("order"));
            if (fragmentManager.findFragmentByTag("second") != null)
                ft.remove(fragmentManager.findFragmentByTag("second"));
            if (fragmentManager.findFragmentByTag("frist") != null)
                ft.remove(fragmentManager.findFragmentByTag("frist"));
            ft.commit();
        }
    }

    @Override
    public void onItemSelected(int position) {
        String classid = "", name = "";
        View secondRoot = null;
        try {
            secondRoot = findViewById(R.id.lay_second_type_kind);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (secondRoot != null)
            try {
                Logger.info(logTag, "index:" + position);
                detailFragment = new DetailKindFragment(this, position);
                Bundle args = new Bundle();
                ArrayList list = new ArrayList();
                JSONArray firstSubTypeArray = new JSONArray();
                try {
                    JSONObject firstTypeItem = typeArray.getJSONObject(position);
                    if (firstTypeItem.has("subclass"))
                        firstSubTypeArray = firstTypeItem
                                .getJSONArray("subclass");
                    if (firstTypeItem.has("classid"))
                        classid = firstTypeItem.getString("classid");
                    if (firstTypeItem.has("name"))
                        name = "全部" + firstTypeItem.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject first = new JSONObject();
                first.put("classid", classid);
                first.put("name", name);
                Map map = new HashMap();
                map.put("json", first.toString());
                list.add(map);
                for (int i = 0; i < firstSubTypeArray.length(); i++) {
                    Map item = new HashMap();
                    try {
                        item.put("json", firstSubTypeArray.get(i).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(item);
                }
                args.putSerializable("data", list);
                detailFragment.setArguments(args);
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                // replace drops any earlier "second" fragment in the container, so tapping another
                // type swaps the list instead of stacking it.
                ft.replace(R.id.lay_second_type_kind, detailFragment, "second");
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }
    }

    @Override
    public void onKindListCreated() {
        String classid = "", name = "";
        View secondRoot = null;
        try {
            secondRoot = findViewById(R.id.lay_second_type_kind);
        } catch (Exception e) {
            e.printStackTrace();

        }
        if (secondRoot != null)
            try {
                ArrayList list = new ArrayList();
                JSONArray firstSubTypeArray = new JSONArray();
                try {
                    JSONObject firstTypeItem = typeArray.getJSONObject(typeIndex);
                    if (firstTypeItem.has("subclass"))
                        firstSubTypeArray = firstTypeItem
                                .getJSONArray("subclass");
                    if (firstTypeItem.has("classid"))
                        classid = firstTypeItem.getString("classid");
                    if (firstTypeItem.has("name"))
                        name = "全部" + firstTypeItem.getString("name");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                JSONObject first = new JSONObject();
                first.put("classid", classid);
                first.put("name", name);
                Map map = new HashMap();
                map.put("json", first.toString());
                list.add(map);
                for (int i = 0; i < firstSubTypeArray.length(); i++) {
                    Map item = new HashMap();
                    try {
                        item.put("json", firstSubTypeArray.get(i).toString());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    list.add(item);
                }
                Bundle args = new Bundle();
                args.putSerializable("data", list);
                detailFragment = new DetailKindFragment(this, list, typeIndex);
                detailFragment.setArguments(args);
                android.support.v4.app.FragmentTransaction ft = fragmentManager.beginTransaction();
                ft.add(R.id.lay_second_type_kind, detailFragment, "second");
                ft.commit();
            } catch (Exception e) {
                e.printStackTrace();
            }

    }

    @Override
    public void onAction() {
        // The window got its custom title on the first load; requesting it again after content throws.
        hasCustomTitle = true;
        skipTitleInit = true;
        loadFilterData();
        skipTitleInit = false;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if(keyCode == KeyEvent.KEYCODE_BACK&&filterController!=null&&filterController.getCurrentFragment()!=null&&filterController.getCurrentFragment().isAdded()){
            android.support.v4.app.FragmentTransaction ft = filterController.getCurrentFragment().getFragmentManager()
                    .beginTransaction();
            ft.remove(filterController.getCurrentFragment());
            filterController.getCurrentTab().getMark().resetArrow();
            filterController.getCurrentTab().getArrow().setVisibility(View.GONE);
            ft.commit();
            result = false;
        } else {
            result = super.onKeyDown(keyCode, event);
        }
        return result;
    }

    /**
     * stop all refreshing
     * **/
    final void stopRefreshing() {
        // Ends both the pull-refresh and load-more indicators, then sets the refresh time label to
        // the literal "刚刚".
        merchantList.stopRefresh();
        merchantList.stopLoadMore();
        merchantList.setRefreshTime("刚刚");
    }

    /**
     * Returns the field itself, so callers see and change the same array, including its "isdefult"
     * marks.
     */
    public JSONArray getRangeArray() {
        return rangeArray;
    }


    public int getTypeIndex() {
        return typeIndex;
    }

    public int getRangeIndex() {
        return rangeIndex;
    }

    public int getOrderIndex() {
        return orderIndex;
    }

    /**
     * Returns the live order array that onFilterPicked marks.
     */
    public JSONArray getOrderArray() {
        return orderArray;
    }


}
