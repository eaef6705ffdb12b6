/*
 * Runs a shop-details form that is editable when the "type" extra is "add" and partly locked
 * otherwise, then validates it and submits it as a ShopAddRequest. initData reads the extras,
 * binds the views through initViews and registers KindLabelReceiver for the addKindLabel
 * broadcast, which onDestroy unregisters. Taps go through onClick, which either focuses a field or
 * opens a picker screen; map and time results return through onActivityResult. The save button
 * disables itself and runs validateInput, which posts msgReadyToSave to the handler, while
 * submitShop sends the form with the comma-joined classIds and labelIds built by parseKindJson and
 * parseLabelJson. The title back button and the hardware back key share one check that compares
 * the form with the original* baseline captured by fillFromShopInfo.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.net.request.ShopAddRequest;
import com.telmerex.ringvisit.util.AppConstants;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.modle.MyShopInfoBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.umeng.analytics.MobclickAgent;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStreamReader;
import java.io.Reader;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds all form state as fields shared by the click handler, the handler messages and the save
 * path, and acts as the click listener for every clickable row and both title buttons.
 */
public class AddShopDetailActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Message codes for AddShopDetailHandler, numbered in sequence from 1: msgDeliveryYes is 1,
     * msgDeliveryNo 2, msgPhoneFilled 3, msgReadyToSave 4, msgShowLabels 5, msgClientInit 6 and
     * msgClientInitThenSave 7, so each message has its own what value.
     */
    private final int msgDeliveryYes = 1;
    private final int msgDeliveryNo = msgDeliveryYes + 1;
    private final int msgPhoneFilled = msgDeliveryNo + 1;
    private final int msgReadyToSave = msgPhoneFilled + 1;
    private final int msgShowLabels = msgReadyToSave + 1;
    private final int msgClientInit = msgShowLabels + 1;
    private final int msgClientInitThenSave = msgClientInit + 1;
    private final int msgDefaultDelivery = 1;

    /**
     * Holds the "type" extra; only the exact value "add" enables the editable fields in initViews.
     */
    private String shopAction = "";
    private InputMethodManager inputMethodManager;
    RelativeLayout titleLeftLayout;
    private ImageView titleLeftImage;
    RelativeLayout titleRightLayout;
    private ImageView titleRightImage;
    private TextView titleRightLabel;
    private TextView titleRightText;
    private TextView titleCenterText;
    private KindLabelReceiver addKindReceiver;
    /**
     * Holds the "phone" extra. When it is non-empty it is written into the phone field, which is
     * then locked, and it becomes the phone baseline for the unsaved-changes check.
     */
    String presetPhone = "";
    private EditText shopNameEdit;
    private ImageView addressIcon;
    private EditText shopAddrEdit;
    private EditText shopTelEdit;
    private RelativeLayout mainBusinessLayout;
    TextView mainBusinessText;
    /**
     * Holds the "item" extra, a JSON array of categories that the main-business picker receives
     * when the cached copy is not used.
     */
    private String itemJson = "";
    private RelativeLayout businessHoursLayout;
    private TextView businessHoursText;
    private EditText hintEdit;
    private RelativeLayout areaLayout;
    private EditText areaEdit;
    private RelativeLayout deliveryHoursLayout;
    private TextView deliveryHoursText;
    private EditText deliveryPriceEdit;
    private EditText minPriceEdit;
    LinearLayout deliveryLayout;
    private RelativeLayout deliveryHomeLayout;
    ImageView deliveryYesIcon;
    private RelativeLayout noDeliveryLayout;
    ImageView deliveryNoIcon;
    private EditText tempEdit;
    /**
     * Holds the current delivery choice, which validateInput, submitShop, saveShopInfo and
     * hasUnsavedChanges all read.
     */
    boolean deliversHome = true;
    private boolean telValid = false;
    /**
     * Address and coordinates of the shop. They are filled from the map picker result, from the
     * stored main address or from the loaded shop, and submitShop sends them as longitude and
     * latitude.
     */
    private LocationBean location = new LocationBean();
    MyShopInfoBean shopInfo = new MyShopInfoBean();
    Context context = null;
    /**
     * Cached category list read by the main-business click; its JSON is expected to carry the
     * array under data.class.
     */
    private String cachePath = AppConstants.dataDir + "class.act";
    /**
     * Comma-joined ids such as "3,7", rebuilt by parseKindJson and parseLabelJson; submitShop
     * refuses to send while either one is empty.
     */
    String classIds = "";
    String labelIds = "";
    String shopId = "";
    /**
     * Raw JSON arrays of the chosen categories and labels, handed back to the picker and stored
     * into shopInfo.
     */
    String classesJson = "";
    String labelsJson = "";
    private boolean dirty = false;
    /**
     * Baseline values for hasUnsavedChanges. In add mode they stay empty, so any typed text counts
     * as a change.
     */
    private String originalName = "";
    private String originalAddr = "";
    private String originalTel = "";
    private String originalBusiness = "";
    private String originalHours = "";
    private String originalMemo = "";
    private String originalArea = "";
    private String originalDeliveryHours = "";
    private String originalDeliveryPrice = "";
    private String originalMinMoney = "";
    /**
     * Baseline delivery choice as "1" or "0", set by fillFromShopInfo and compared with
     * deliversHome; the default "1" matches the default deliversHome of true.
     */
    private String deliveryFlag = "1";
    /**
     * Leave-without-saving prompt, kept so that a later back press can close it instead of opening
     * another.
     */
    CommonDialog confirmDialog;
    /**
     * Button holders reused for every prompt; their labels and listeners are set again each time
     * the prompt opens.
     */
    private ItemHolder cancelButton = new ItemHolder();
    private ItemHolder confirmButton = new ItemHolder();
    /**
     * Receives the msg* codes: the delivery choice, the phone-filled state and the ready-to-save
     * step are posted here rather than handled inline.
     */
    Handler handler = new AddShopDetailHandler(this);
    /**
     * Time of the last accepted click, which isClickAllowed uses to drop repeated taps.
     */
    private long lastClickTime = 0;

    @Override
    public void initData() {
        // Analytics event recorded on each entry to the screen.
        MobclickAgent.onEvent(this, "enterAddShop");
        Logger.info("MobclickAgent", "enterAddShop");

        showLoading(false, R.layout.activity_addshop_detail);

        overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
        context = this;
        inputMethodManager = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        // Extras must be read before initViews, which branches on presetPhone and shopAction.
        readIntentExtras();
        initViews();
        addKindReceiver = new KindLabelReceiver(this);
        IntentFilter kindLabelFilter = new IntentFilter("addKindLabel");
        // Registered here and unregistered in onDestroy. The pairing matters because
        // unregisterReceiver throws IllegalArgumentException for a receiver that was never
        // registered.
        registerReceiver(addKindReceiver, kindLabelFilter);
    }

    public void readIntentExtras() {
        shopAction = getIntent().getStringExtra("type");
        presetPhone = getIntent().getStringExtra("phone");
        itemJson = getIntent().getStringExtra("item");
    }

    /**
     * Throttles taps that open other screens: a click passes only when at least 1500 ms have gone
     * by since the last accepted one. With clicks at 1000, 2000 and 2600 ms, the first passes and
     * sets lastClickTime to 1000. The second comes 1000 ms later and is dropped without moving the
     * timestamp. The third comes 1600 ms later and passes.
     */
    public boolean isClickAllowed() {
        long currentClickTime = System.currentTimeMillis();
        boolean isAllowClick;
        if (currentClickTime - lastClickTime >= 1500) {
            isAllowClick = true;
            lastClickTime = currentClickTime;
        } else {
            isAllowClick = false;
        }
        return isAllowClick;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (resultCode == RESULT_OK) {
            if (requestCode == 1) {
                // Replaces the whole location, so the coordinates chosen on the map are the ones
                // submitTo send later.
                location = (LocationBean) data.getExtras().getSerializable("locationBean");
                shopAddrEdit.setText(location.getAddress());
            }
            if (requestCode == 18) {
                businessHoursText.setText(data.getExtras().getString("buss_time"));
            }
            if (requestCode == 19) {
                deliveryHoursText.setText(data.getExtras().getString("deli_time"));
            }
        }
    }

    @Override
    public void onClick(View v) {
        Intent intent = null;
        switch (v.getId()) {
            case R.id.ett_shop_name:
                shopNameEdit.requestFocus();
                break;

            case R.id.shopAddrIcon:
                if (isClickAllowed()) {
                    shopAddrEdit.requestFocus();
                    intent = new Intent();
                    intent.setClass(AddShopDetailActivity.this, LocationMapActivity.class);
                    // When the address field is empty, the map starts from the stored main address
                    // and its coordinates, with index 0 as longitude and index 1 as latitude.
                    if (AppUtils.isEmptyString(shopAddrEdit.getText().toString())) {
                        location.setAddress(RingVisitSharedPreferences.getMainAddress(context));
                        location.setLon(RingVisitSharedPreferences.getMainLonLat(context)[0]);
                        location.setLat(RingVisitSharedPreferences.getMainLonLat(context)[1]);
                        location.setAlias(RingVisitSharedPreferences.getMainAlias(context));
                    }
                    if (location != null) {
                        // Swaps the coordinates when longitude is smaller than latitude: lon 30.5
                        // and lat 104.0 become lon 104.0 and lat 30.5, so the map receives the
                        // larger value as longitude.
                        if (location.getLon() < location.getLat()) {
                            double tmp = location.getLon();
                            location.setLon(location.getLat());
                            location.setLat(tmp);
                        }
                        intent.putExtra("locationBean", location);
                    }
                    // Opens the map with from value 4 and request code 1, and the chosen location
                    // is read back in onActivityResult.
                    intent.putExtra("from", 4);
                    startActivityForResult(intent, 1);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            case R.id.ett_shop_tel:
                shopTelEdit.requestFocus();
                break;

            case R.id.RL_shop_main_business:
                if (isClickAllowed()) {
                    tempEdit.requestFocus();
                    intent = new Intent();
                    intent.setClass(AddShopDetailActivity.this, ChoiceKindActivity.class);
                    JSONArray jsonArray;
                    try {
                        // Starts as an empty array, so the picker still gets "[]" when the cache
                        // file cannot be read or parsed, because the inner catch swallows the
                        // error.
                        jsonArray = new JSONArray();
                        // prefer the cached class list on storage, otherwise use the one passed in
                        if (AppUtils.ensureSdCardDirs()) {
                            try {
                                File dataFile = new File(cachePath);
                                StringBuffer buffer = new StringBuffer();
                                if (!dataFile.exists()) {
                                    jsonArray = new JSONArray(itemJson);
                                } else {
                                    // Reads the whole cache as UTF-8 text one character at a time,
                                    // then takes the array under data.class. If either key is
                                    // absent, the empty array is kept.
                                    FileInputStream inputStream = new FileInputStream(cachePath);
                                    InputStreamReader inputStreamReader = new InputStreamReader(inputStream, "UTF-8");
                                    Reader reader = new BufferedReader(inputStreamReader);
                                    int ch = 0;
                                    while ((ch = reader.read()) > -1) {
                                        buffer.append((char) ch);
                                    }
                                    reader.close();
                                    inputStreamReader.close();
                                    inputStream.close();
                                    String result = buffer.toString();
                                    JSONObject jsonResult = new JSONObject(result);
                                    if (jsonResult.has("data")) {
                                        JSONObject jsonData = jsonResult.getJSONObject("data");
                                        if (jsonData.has("class")) {
                                            jsonArray = jsonData.getJSONArray("class");
                                        }
                                    }
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        } else {
                            jsonArray = new JSONArray(itemJson);
                        }
                        // If itemJson is not valid JSON, the outer catch skips these extras, but
                        // "now" is still added and the picker still opens.
                        intent.putExtra("item", jsonArray.toString());
                        intent.putExtra("kind", classesJson);
                        intent.putExtra("label", labelsJson);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    intent.putExtra("now", 0);
                    // Unlike the other pickers, this one is started without a result request. The
                    // activity instead listens for the addKindLabel broadcast through the receiver
                    // registered in initData.
                    startActivity(intent);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            case R.id.RL_shop_buss_time:
                if (isClickAllowed()) {
                    tempEdit.requestFocus();
                    intent = new Intent();
                    intent.setClass(AddShopDetailActivity.this, AddShopDetailChooseTime.class);
                    // Type 1 with request code 18 selects business hours, and the delivery-hours
                    // row uses type 2 with code 19. The current text is passed only when it is
                    // non-empty.
                    intent.putExtra("type", 1);
                    if (!AppUtils.isEmptyString(businessHoursText.getText().toString())) {
                        intent.putExtra("time", businessHoursText.getText().toString());
                    }
                    startActivityForResult(intent, 18);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            case R.id.ett_shop_hint:
                hintEdit.requestFocus();
                break;

            case R.id.RL_shop_area:
                areaEdit.requestFocus();
                break;

            case R.id.RL_shop_delivery_time:
                if (isClickAllowed()) {
                    tempEdit.requestFocus();
                    intent = new Intent();
                    intent.setClass(AddShopDetailActivity.this, AddShopDetailChooseTime.class);
                    intent.putExtra("type", 2);
                    if (!AppUtils.isEmptyString(deliveryHoursText.getText().toString())) {
                        intent.putExtra("time", deliveryHoursText.getText().toString());
                    }
                    startActivityForResult(intent, 19);
                    overridePendingTransition(R.anim.push_left_in, R.anim.push_left_out);
                }
                break;

            case R.id.RL_shop_delivery_home:
                tempEdit.requestFocus();
                // The delivery choice is applied through the handler rather than directly here.
                handler.sendEmptyMessage(msgDeliveryYes);
                break;

            case R.id.RL_shop_no_delivery_home:
                tempEdit.requestFocus();
                handler.sendEmptyMessage(msgDeliveryNo);
                break;

            case R.id.title_left_button_layout:
                // The title back button and the hardware back key show the same prompt.
                if (hasUnsavedChanges()) {
                    // The keep listener and the discard listener are attached to the two buttons
                    // again each time the prompt opens.
                    cancelButton.setLabel("取消");
                    cancelButton.setClickListener(new ShopFormKeepClickListener(this));
                    confirmButton.setLabel("确定");
                    confirmButton.setClickListener(new ShopFormDiscardClickListener(this));
                    confirmDialog = openPopup(confirmDialog, 1, "邻家服务", "尚未提交，确定放弃吗？?",
                            cancelButton, confirmButton, null, null, false, false);
                } else {
                    finish();
                }
                break;
            case R.id.title_right_button_layout:
                MobclickAgent.onEvent(this, "AddShopSuccess");
                // Disabled before validating so that repeated taps do not start a second save;
                // showMessage re-enables it on every validation failure.
                titleRightLayout.setClickable(false);
                validateInput();
                break;

            default:
                break;
        }
    }

    /**
     * Expects an object with a "kind" array, which callers build as {"kind": [...]}. It rebuilds
     * classIds from each item's classid and returns the names joined by ", ". For example, items
     * {classid 3, name A} and {classid 7, name B} give classIds "3,7" and return "A, B". Input
     * that is not JSON is returned unchanged and leaves classIds as it was. A missing "kind" key
     * clears classIds and returns an empty string.
     */
    String parseKindJson(String json) {
        String kindName = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            classIds = "";
            if (jsonObject.has("kind")) {
                JSONArray kinds = jsonObject.getJSONArray("kind");
                for (int i = 0; i < kinds.length(); i++) {
                    JSONObject item = (JSONObject) kinds.get(i);
                    if (item.has("classid")) {
                        // The first id is taken as is and each later one is prefixed with a comma,
                        // so the result has no leading or trailing separator.
                        if (AppUtils.isEmptyString(classIds)) {
                            classIds = item.getString("classid");
                        } else {
                            classIds = classIds + "," + item.getString("classid");
                        }
                    }
                    if (item.has("name")) {
                        if (AppUtils.isEmptyString(kindName)) {
                            kindName = item.getString("name");
                        } else {
                            kindName = kindName + ", " + item.getString("name");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return kindName;
    }

    /**
     * Works like parseKindJson on a {"label": [...]} object and rebuilds labelIds. An item may
     * carry its id under "labelid" or "lableid"; an item that has both adds two ids.
     */
    String parseLabelJson(String json) {
        String labelName = "";
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(json);
        } catch (JSONException e) {
            e.printStackTrace();
            return json;
        }
        try {
            labelIds = "";
            if (jsonObject.has("label")) {
                JSONArray labels = jsonObject.getJSONArray("label");
                for (int i = 0; i < labels.length(); i++) {
                    JSONObject item = (JSONObject) labels.get(i);
                    if (item.has("labelid")) {
                        if (AppUtils.isEmptyString(labelIds)) {
                            labelIds = item.getString("labelid");
                        } else {
                            labelIds = labelIds + "," + item.getString("labelid");
                        }
                    }
                    if (item.has("lableid")) {
                        if (AppUtils.isEmptyString(labelIds)) {
                            labelIds = item.getString("lableid");
                        } else {
                            labelIds = labelIds + "," + item.getString("lableid");
                        }
                    }
                    if (item.has("name")) {
                        if (AppUtils.isEmptyString(labelName)) {
                            labelName = item.getString("name");
                        } else {
                            labelName = labelName + ", " + item.getString("name");
                        }
                    }
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return labelName;
    }

    /**
     * Loads an existing shop into the form and records each non-empty value as the baseline for
     * hasUnsavedChanges, so showing saved data never counts as a change by itself. The location is
     * filled even when the address is empty, with y as latitude and x as longitude.
     */
    void fillFromShopInfo(MyShopInfoBean info) {
        if (!AppUtils.isEmptyString(info.getShopname())) {
            shopNameEdit.setText(info.getShopname());
            originalName = info.getShopname();
        }
        if (!AppUtils.isEmptyString(info.getShopid())) {
            shopId = info.getShopid();
        }
        location.setAddress(info.getShopaddr());
        location.setLat(info.getY());
        location.setLon(info.getX());
        if (!AppUtils.isEmptyString(info.getShopaddr())) {
            shopAddrEdit.setText(info.getShopaddr());
            originalAddr = info.getShopaddr();
        }
        // With a preset phone, the phone baseline comes from setFieldsEnabled instead, so it is
        // not overwritten here.
        if (AppUtils.isEmptyString(presetPhone)) {
            originalTel = info.getShoptel();
        }
        if (!AppUtils.isEmptyString(info.getMainbusiness())) {
            mainBusinessText.setText(info.getMainbusiness());
            originalBusiness = info.getMainbusiness();
        }
        // parsed only to fill classIds / labelIds
        if (!AppUtils.isEmptyString(info.getClasses())) {
            classesJson = info.getClasses();
            // The stored value is a bare array, so it is wrapped as {"kind": ...} to match the
            // shape parseKindJson reads.
            parseKindJson("{\"kind\":" + classesJson + "}");
        }
        if (!AppUtils.isEmptyString(info.getLabels())) {
            labelsJson = info.getLabels();
            parseLabelJson("{\"label\":" + labelsJson + "}");
        }
        if (!AppUtils.isEmptyString(info.getOpenhours())) {
            businessHoursText.setText(info.getOpenhours());
            originalHours = info.getOpenhours();
        }
        if (!AppUtils.isEmptyString(info.getDoordistance())) {
            areaEdit.setText(info.getDoordistance());
            originalArea = info.getDoordistance();
        }
        if (!AppUtils.isEmptyString(info.getDoorhours())) {
            deliveryHoursText.setText(info.getDoorhours());
            originalDeliveryHours = info.getDoorhours();
        }
        if (!AppUtils.isEmptyString(info.getDoorcost())) {
            deliveryPriceEdit.setText(info.getDoorcost());
            originalDeliveryPrice = info.getDoorcost();
        }
        if (!AppUtils.isEmptyString(info.getMinmoney())) {
            minPriceEdit.setText(info.getMinmoney());
            originalMinMoney = info.getMinmoney();
        }
        if (!AppUtils.isEmptyString(info.getMemo())) {
            hintEdit.setText(info.getMemo());
            originalMemo = info.getMemo();
        }
        // An isdoor of 0 means no delivery and any other value means delivery, and deliveryFlag
        // records the same choice as the baseline.
        if (info.getIsdoor() == 0) {
            handler.sendEmptyMessage(msgDeliveryNo);
            deliveryFlag = "0";
        } else {
            handler.sendEmptyMessage(msgDeliveryYes);
            deliveryFlag = "1";
        }
    }

    /**
     * Switches the name, phone, price, minimum, memo and delivery-choice inputs on or off; the
     * address, main-business, hours and area rows keep their listeners either way. A preset phone
     * overrides the flag: the field is filled, locked and made the phone baseline, and
     * msgPhoneFilled is posted.
     */
    private void setFieldsEnabled(boolean enabled) {
        shopNameEdit.setEnabled(enabled);
        if (!AppUtils.isEmptyString(presetPhone)) {
            shopTelEdit.setText(presetPhone);
            originalTel = presetPhone;
            shopTelEdit.setEnabled(false);
            handler.sendEmptyMessage(msgPhoneFilled);
        } else {
            shopTelEdit.setEnabled(enabled);
        }
        deliveryPriceEdit.setEnabled(enabled);
        minPriceEdit.setEnabled(enabled);
        hintEdit.setEnabled(enabled);
        deliveryHomeLayout.setEnabled(enabled);
        noDeliveryLayout.setEnabled(enabled);
    }

    /**
     * Builds the add request from the form and passes it to the client together with a
     * ShopDetailSaveCallback, with showInList going to setAddType. It stops with a message when
     * classIds or labelIds is empty, and sends nothing if buildRequest throws.
     */
    void submitShop(int showInList) {
        ShopAddRequest shopAddRequest = new ShopAddRequest();
        shopAddRequest.setCityId("10501");
        shopAddRequest.setShopId(shopId);
        shopAddRequest.setName(shopNameEdit.getText().toString());
        if (AppUtils.isEmptyString(classIds)) {
            showMessage("请选择主营中的分类");
            return;
        } else {
            shopAddRequest.setClassIds(classIds);
        }
        if (AppUtils.isEmptyString(labelIds)) {
            showMessage("请选择主营中的主营业务");
            return;
        } else {
            shopAddRequest.setLabelIds(labelIds);
        }
        shopAddRequest.setAddress(shopAddrEdit.getText().toString());
        shopAddRequest.setLongitude(location.getLon());
        shopAddRequest.setLatitude(location.getLat());
        // Normalizes the phone text: full-width commas become ASCII commas, and a single number
        // loses any commas. "123，" becomes "123,", which splits to just "123" because split drops
        // trailing empty strings, while "123，456" is kept as "123,456".
        String phone = shopTelEdit.getText().toString();
        phone = phone.replace("，", ",");
        String[] phones = phone.split(",");
        if (phones.length == 1) {
            phone = phones[0];
            phone = phone.replace("，", "");
            phone = phone.replace(",", "");
        }
        shopAddRequest.setTel(phone);
        shopAddRequest.setOpenHour(businessHoursText.getText().toString());
        // The delivery range, hours, minimum and cost are sent only when the shop delivers;
        // otherwise only isdoor 0 is set.
        if (deliversHome) {
            shopAddRequest.setIsDoor(1);
            shopAddRequest.setDoorDistance(areaEdit.getText().toString());
            shopAddRequest.setDoorHours(deliveryHoursText.getText().toString());
            shopAddRequest.setMinMoney(minPriceEdit.getText().toString());
            shopAddRequest.setDoorCost(deliveryPriceEdit.getText().toString());
        } else {
            shopAddRequest.setIsDoor(0);
        }
        shopAddRequest.setMemo(hintEdit.getText().toString());
        shopAddRequest.setAddType(showInList);
        shopAddRequest.setCommand("201");
        JSONObject jsonObject = null;
        try {
            jsonObject = shopAddRequest.buildRequest();
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (jsonObject != null) {
            Logger.debug(logTag, "to send" + jsonObject.toString());
            httpClient.a(context, "http://c.shopservice.example", jsonObject,
                    new ShopDetailSaveCallback(this));
        }
    }

    /**
     * Single exit for every validation failure. It hides the soft keyboard when the input method
     * is active, shows the toast and re-enables the save button that onClick disabled.
     */
    private void showMessage(String msg) {
        if (inputMethodManager != null) {
            if (inputMethodManager.isActive()) {
                inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(),
                        0);
            }
        }
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
        titleRightLayout.setClickable(true);
    }

    /**
     * Binds the title bar and the form views and attaches this activity as their click listener.
     * titleRightLabel and titleRightText are bound to the same view id.
     */
    private void initViews() {
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleRightLabel = (TextView) findViewById(R.id.title_right_text);
        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        titleLeftLayout.setVisibility(View.VISIBLE);
        titleLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.icon5));
        titleCenterText.setText("商家信息");

        titleRightLayout = (RelativeLayout) findViewById(R.id.title_right_button_layout);
        titleRightLayout.setBackgroundResource(0);
        titleRightImage = (ImageView) findViewById(R.id.title_right_image);
        titleRightText = (TextView) findViewById(R.id.title_right_text);

        // Starts with a fresh LocationBean. Coordinates arrive later from the map picker, the
        // stored main address or fillFromShopInfo.
        location = new LocationBean();

        tempEdit = (EditText) findViewById(R.id.ett_temp);
        tempEdit.requestFocus();
        // Shows "添加" when there is no preset phone, and also with a preset phone when no user shop
        // id is stored; otherwise it shows "保存". All three branches use the same button image.
        if (AppUtils.isEmptyString(presetPhone)) {
            titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.button));
            titleRightLayout.setVisibility(View.VISIBLE);
            titleRightText.setVisibility(View.VISIBLE);
            titleRightText.setText("添加");
        } else {
            if (!"".equals(RingVisitSharedPreferences.getUserShopID(getApplicationContext()))) {
                titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.button));
                titleRightLayout.setVisibility(View.VISIBLE);
                titleRightText.setVisibility(View.VISIBLE);
                titleRightText.setText("保存");
            } else {
                titleRightImage.setImageDrawable(getResources().getDrawable(R.drawable.button));
                titleRightLayout.setVisibility(View.VISIBLE);
                titleRightText.setVisibility(View.VISIBLE);
                titleRightText.setText("添加");
            }

        }

        titleLeftLayout.setOnClickListener(this);
        titleRightLayout.setOnClickListener(this);
        // Keeps the keyboard closed on entry, since tempEdit took focus just above.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        shopNameEdit = (EditText) findViewById(R.id.ett_shop_name);
        addressIcon = (ImageView) findViewById(R.id.shopAddrIcon);
        shopAddrEdit = (EditText) findViewById(R.id.edt_shop_addr);
        shopTelEdit = (EditText) findViewById(R.id.ett_shop_tel);
        shopTelEdit.setKeyListener(new PhoneKeyListener(this));
        mainBusinessLayout = (RelativeLayout) findViewById(R.id.RL_shop_main_business);
        mainBusinessText = (TextView) findViewById(R.id.tv_shop_main_bussiness);
        businessHoursLayout = (RelativeLayout) findViewById(R.id.RL_shop_buss_time);
        businessHoursText = (TextView) findViewById(R.id.tv_shop_buss_time);
        areaLayout = (RelativeLayout) findViewById(R.id.RL_shop_area);
        areaEdit = (EditText) findViewById(R.id.edt_shop_area);
        deliveryHoursLayout = (RelativeLayout) findViewById(R.id.RL_shop_delivery_time);
        deliveryHoursText = (TextView) findViewById(R.id.shop_delivery_time);
        deliveryPriceEdit = (EditText) findViewById(R.id.ett_shop_delivery_price);
        minPriceEdit = (EditText) findViewById(R.id.ett_shop_price);
        hintEdit = (EditText) findViewById(R.id.ett_shop_hint);
        deliveryLayout = (LinearLayout) findViewById(R.id.LL_detail_delivery);
        deliveryHomeLayout = (RelativeLayout) findViewById(R.id.RL_shop_delivery_home);
        deliveryYesIcon = (ImageView) findViewById(R.id.delivery_yes);
        noDeliveryLayout = (RelativeLayout) findViewById(R.id.RL_shop_no_delivery_home);
        deliveryNoIcon = (ImageView) findViewById(R.id.delivery_no);

        shopNameEdit.setOnClickListener(this);
        shopTelEdit.setOnClickListener(this);
        addressIcon.setOnClickListener(this);
        mainBusinessLayout.setOnClickListener(this);
        businessHoursLayout.setOnClickListener(this);
        hintEdit.setOnClickListener(this);

        areaLayout.setOnClickListener(this);
        deliveryHomeLayout.setOnClickListener(this);
        deliveryHoursLayout.setOnClickListener(this);
        noDeliveryLayout.setOnClickListener(this);
        deliveryPriceEdit.setOnClickListener(this);
        minPriceEdit.setOnClickListener(this);
        // Any value other than "add", including a missing extra, disables the inputs that
        // setFieldsEnabled controls.
        if ("add".equals(shopAction)) {
            setFieldsEnabled(true);
        } else {
            setFieldsEnabled(false);
        }
    }

    /**
     * Checks the fields in a fixed order and reports only the first problem: trimmed name,
     * address, phone, each phone number, main business, business hours, then the service area when
     * the shop delivers. On success it posts msgReadyToSave instead of saving directly, and every
     * failure goes through showMessage.
     */
    private void validateInput() {
        if (!AppUtils.isEmptyString(shopNameEdit.getText().toString().trim())) {
            if (!AppUtils.isEmptyString(shopAddrEdit.getText().toString())) {
                if (!AppUtils.isEmptyString(shopTelEdit.getText().toString())) {
                    // Numbers may be separated by ASCII or full-width commas, and each one is
                    // trimmed and passed to AppUtils.validatePhoneNumber, whose non-empty return
                    // is the error text shown. For "138，139" both parts are checked, and the first
                    // invalid one stops the loop.
                    String telSectors = shopTelEdit.getText().toString();
                    telSectors = telSectors.replace("，", ",");
                    String[] tels = telSectors.split(",");
                    telValid = true;
                    for (int i = 0; i < tels.length; i++) {
                        if (!AppUtils.isEmptyString(AppUtils.validatePhoneNumber(tels[i]
                                .trim()))) {
                            showMessage(AppUtils.validatePhoneNumber(tels[i].trim()));
                            telValid = false;
                            break;
                        }
                    }

                    if (telValid) {
                        if (!AppUtils.isEmptyString(mainBusinessText.getText().toString())) {
                            if (!AppUtils.isEmptyString(businessHoursText.getText().toString())) {
                                if (deliversHome) {
                                    if (!AppUtils.isEmptyString(areaEdit.getText().toString())) {
                                        handler.sendEmptyMessage(msgReadyToSave);
                                    } else {
                                        showMessage("请选择服务范围");
                                    }
                                } else {
                                    handler.sendEmptyMessage(msgReadyToSave);
                                }
                            } else {
                                showMessage("请填入营业时间");
                            }
                        } else {
                            showMessage("请选择主营");
                        }
                    }
                } else {
                    showMessage("请填入手机或电话号码");
                }
            } else {
                showMessage("请选择商家地址");
            }
        } else {
            showMessage("请填入商家名");
        }
    }

    /**
     * Copies the form into shopInfo and calls modify on it. Unlike submitShop, it copies the
     * delivery range, hours, cost and minimum whether or not the shop delivers. x takes longitude
     * and y takes latitude, matching fillFromShopInfo.
     */
    final void saveShopInfo() {
        shopInfo.setShopname(shopNameEdit.getText().toString());
        shopInfo.setAddrbean(location);
        shopInfo.setShopaddr(shopAddrEdit.getText().toString());
        shopInfo.setX(location.getLon());
        shopInfo.setY(location.getLat());
        shopInfo.setMainbusiness(mainBusinessText.getText().toString());
        shopInfo.setClasses(classesJson);
        shopInfo.setLabels(labelsJson);
        shopInfo.setOpenhours(businessHoursText.getText().toString());
        shopInfo.setDoordistance(areaEdit.getText().toString());
        shopInfo.setDoorhours(deliveryHoursText.getText().toString());
        shopInfo.setDoorcost(deliveryPriceEdit.getText().toString());
        shopInfo.setMinmoney(minPriceEdit.getText().toString());
        shopInfo.setMemo(hintEdit.getText().toString());
        if (deliversHome) {
            shopInfo.setIsdoor(1);
        } else {
            shopInfo.setIsdoor(0);
        }
        shopInfo.modify();
    }

    /**
     * Returns true at the first field whose text differs from its baseline, then compares the
     * delivery choice with deliveryFlag. The comparison is exact, so even an added trailing space
     * counts as a change.
     */
    private boolean hasUnsavedChanges() {
        if (!shopNameEdit.getText().toString().equals(originalName)) {
            return true;
        }
        if (!shopAddrEdit.getText().toString().equals(originalAddr)) {
            return true;
        }
        if (!shopTelEdit.getText().toString().equals(originalTel)) {
            return true;
        }
        if (!mainBusinessText.getText().toString().equals(originalBusiness)) {
            return true;
        }
        if (!businessHoursText.getText().toString().equals(originalHours)) {
            return true;
        }
        if (!hintEdit.getText().toString().equals(originalMemo)) {
            return true;
        }
        if (!areaEdit.getText().toString().equals(originalArea)) {
            return true;
        }
        if (!deliveryHoursText.getText().toString().equals(originalDeliveryHours)) {
            return true;
        }
        if (!deliveryPriceEdit.getText().toString().equals(originalDeliveryPrice)) {
            return true;
        }
        if (!minPriceEdit.getText().toString().equals(originalMinMoney)) {
            return true;
        }
        // A deliversHome of true matches only "1", and false matches only "0".
        if (deliversHome) {
            if (!"1".equals(deliveryFlag)) {
                return true;
            }
        } else {
            if (!"0".equals(deliveryFlag)) {
                return true;
            }
        }
        return false;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        unregisterReceiver(addKindReceiver);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDialogShowing(confirmDialog)) {
                closeDialog(confirmDialog);
                // Cleared so that the next prompt is opened from a null reference.
                confirmDialog = null;
            } else {
                if (hasUnsavedChanges()) {
                    cancelButton.setLabel("取消");
                    cancelButton.setClickListener(new ShopFormKeepClickListener(this));
                    confirmButton.setLabel("确定");
                    confirmButton.setClickListener(new ShopFormDiscardClickListener(this));
                    confirmDialog = openPopup(confirmDialog, 1, "邻家服务", "尚未提交，确定放弃吗？?",
                            cancelButton, confirmButton, null, null, false, false);
                } else {
                    finish();
                }
            }
            return true;
        } else {
            return super.onKeyDown(keyCode, event);
        }
    }
}
