/*
 * Shows one shop's detail page. initData reads the shop id, either from a link's shopid query
 * parameter or from intent extras, sets up the title bar, and hands a detail request with a
 * ShopDetailResponseHandler to httpClient.a. bindShopInfo copies the shop fields held on the
 * activity into the views: phone, address, star scores, optional remark, up to four
 * hours-and-price slots, and the favourite icon looked up in the local favourites table. When
 * reviews are enabled and the shop has any, it also requests the first review. Map, correction,
 * share, call, review and back actions go to listener classes that receive this activity.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.base.BaseNormalActivity;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.base.dialog.PageState;
import com.telmerex.ringvisit.base.dialog.ItemHolder;
import com.telmerex.ringvisit.util.Logger;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.net.request.ShopPageRequest;
import com.telmerex.ringvisit.net.request.ShopIdRequest;
import com.telmerex.ringvisit.modle.DefaultDao;
import com.telmerex.ringvisit.modle.FavoritesBean;
import com.telmerex.ringvisit.modle.RingVisitSharedPreferences;
import com.telmerex.ringvisit.view.ShopScoreStar;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.util.ArrayList;

public class ShopDetailActivity extends BaseNormalActivity {
    private TextView callCountText;
    private TextView addressText;

    private ImageView isDoorImage;
    private View leftButtonLayout;
    private View rightButtonLayout;
    private View addressLayout;
    private LinearLayout openTimeCostLayout;
    ImageView rightImage;
    /**
     * Created in showShareDialog and handed to openPopup together with the share list.
     */
    private AdapterView.OnItemClickListener shareItemClickListener;
    private IWXAPI wxApi;

    private ItemHolder shareItemsPrimary = new ItemHolder();
    TextView reviewUsername;
    TextView reviewCreateTime;
    TextView reviewQualityNum;
    TextView reviewSpeedNum;
    TextView reviewServiceNum;

    TextView reviewAttitudeNum;
    TextView reviewContent;
    String shopJson;
    private ItemHolder shareItemsSecondary = new ItemHolder();
    String shopId = "";
    String shopName = "";
    String mainSell = "";

    String address = "";
    String phoneNumbers = "";
    String callCount = "0";
    /**
     * Only 1 and 0 change the door image in bindShopInfo; any other value leaves the layout's
     * default visibility.
     */
    String doorFlag = "0";

    String serviceDistance = "";
    /**
     * Star counts passed to the ShopScoreStar views in bindShopInfo; they stay 0 unless set before
     * that call.
     */
    int qualityStars = 0;

    int speedStars = 0;
    int attitudeStars = 0;
    int serviceStars = 0;
    /**
     * Shown in the review label and used to choose between the no-review placeholder and loading
     * the first review; 0 or less counts as no reviews.
     */
    int reviewCount = 0;

    String remark = "";
    TextView callNumberText;

    CommonDialog shareDialog;
    TextView titleCenterText;
    private TextView mainSellText;
    String businessHours = "";
    String visitTime = "";
    String shippingFee = "";
    String startPrice = "";
    private TextView serviceDistanceText;
    private TextView reviewLabel;
    private TextView remarkText;

    CommonDialog dialog;
    private View correctionLayout;
    private View addReviewLayout;
    View firstReviewLayout;
    private View shareLayout;
    private View callLayout;

    //------------------Platform score-----------------------
    private ShopScoreStar qualityScoreStar, speedScoreStar, serviceScoreStar, attitudeScoreStar;
    /**
     * Set in initData before loadShopDetail, which passes it to httpClient.a; it is null before
     * initData runs.
     */
    Context context;

    @Override
    public void initData() {
        showLoading(true,-1);
        context = this;
        // Must run before initTitleBar and loadShopDetail, which read shopName and shopId.
        parseIntentExtras();
        initTitleBar();
        loadShopDetail();
    }

    public void parseIntentExtras() {
        // A link with a non-empty shopid query parameter takes priority over extras; shopName is
        // cleared, so the title shows the default string until bindShopInfo sets it.
        if (getIntent() != null && getIntent().getData() != null && !AppUtils.isEmptyString(getIntent().getData().getQueryParameter("shopid"))) {
            shopId = getIntent().getData().getQueryParameter("shopid");
            shopName = "";
        } else {
            try {
                // getStringExtra returns null for a missing extra, so shopId or shopName can be
                // null after this branch.
                shopId = getIntent().getStringExtra("shopid");
                shopName = getIntent().getStringExtra("name");
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void loadReviews() {
        ShopPageRequest shopReviewRequest = new ShopPageRequest();
        shopReviewRequest.setCommand("205");
        shopReviewRequest.setShopId(shopId);
        // Page 1 with one row asks for only the first review, matching the single review block
        // bound in bindShopInfo.
        shopReviewRequest.setPage(1);
        shopReviewRequest.setRow(1);
        Logger.debug(logTag, "reqgetshopreview.getReqJson():-->" + shopReviewRequest.buildRequest());
        // Uses the application context, unlike loadShopDetail, and passes a
        // ShopDetailReviewResponseHandler that holds this activity.
        httpClient.a(getApplicationContext(), "http://api.shopservice.example", shopReviewRequest.buildRequest(), new ShopDetailReviewResponseHandler(this));
    }

    public void loadShopDetail() {
        ShopIdRequest shopDetail = new ShopIdRequest();
        shopDetail.setShopId(shopId);
        shopDetail.setCommand("204");
        try {
            httpClient.a(context, "http://api.shopservice.example", shopDetail.buildRequest(), new ShopDetailResponseHandler(this));
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    public void initTitleBar() {
        leftButtonLayout = findViewById(R.id.title_left_button_layout);
        titleCenterText = (TextView) findViewById(R.id.title_center_text);
        rightButtonLayout = findViewById(R.id.title_right_button_layout);
        rightImage = (ImageView) findViewById(R.id.title_right_image);
        leftButtonLayout.setVisibility(View.VISIBLE);
        // The favourite button stays hidden until bindShopInfo has checked the favourites table
        // and made it visible.
        rightButtonLayout.setVisibility(View.INVISIBLE);
        // An empty or null name, as in the link case, shows the default detail title instead.
        if (!AppUtils.isEmptyString(shopName)) {
            titleCenterText.setText(shopName);
        } else {
            titleCenterText.setText(getResources().getString(R.string.shop_detail_title));
        }
        leftButtonLayout.setOnClickListener(new ShopDetailBackClickListener(this));
        rightButtonLayout.setOnClickListener(new FavoriteShopClickListener(this));
    }

    /**
     * Reads the shop fields as they stand, so they must be set before it runs; with the field
     * defaults it shows empty text, zero counts and zero stars. It sets the title to shopName
     * unconditionally, which replaces any default title set by initTitleBar.
     */
    public void bindShopInfo() {
        correctionLayout = findViewById(R.id.lay_shop_correction);
        addReviewLayout = findViewById(R.id.lay_shop_addreview);
        shareLayout = findViewById(R.id.lay_shop_share);
        callLayout = findViewById(R.id.lay_call);
        callNumberText = (TextView) findViewById(R.id.lay_call_number);
        firstReviewLayout = findViewById(R.id.lay_frist_review);
        mainSellText = (TextView) findViewById(R.id.txt_shop_mainsell_item);
        addressText = (TextView) findViewById(R.id.txt_shop_address);
        isDoorImage = (ImageView) findViewById(R.id.img_isdoor);
        serviceDistanceText = (TextView) findViewById(R.id.txt_shop_service_distance_item);
        addressText = (TextView) findViewById(R.id.txt_shop_address);
        reviewLabel = (TextView) findViewById(R.id.txt_review_lab);
        qualityScoreStar = (ShopScoreStar) this.findViewById(R.id.view_shop_quality_score);
        speedScoreStar = (ShopScoreStar) this.findViewById(R.id.view_shop_speed_score);
        serviceScoreStar = (ShopScoreStar) this.findViewById(R.id.view_shop_service_score);
        attitudeScoreStar = (ShopScoreStar) this.findViewById(R.id.view_shop_attitude_score);
        remarkText = (TextView) findViewById(R.id.txt_shop_remark_item);
        callCountText = (TextView) findViewById(R.id.txt_call_count);
        addressLayout = findViewById(R.id.lay_shop_address);
        titleCenterText.setText(shopName);
        // split drops trailing empty strings. For example, 123,456 shows 123, while 123, splits to
        // one element and shows the whole text 123, unchanged; an empty phoneNumbers also gives
        // one element and shows empty text.
        String[] phoneNumberTemp = phoneNumbers.split(",");
        callNumberText = (TextView) findViewById(R.id.lay_call_number);
        if (phoneNumberTemp.length > 1) {
            callNumberText.setText(phoneNumberTemp[0]);
        } else {
            callNumberText.setText(phoneNumbers);
        }
        addressLayout.setOnClickListener(new ShopMapClickListener(this));
        correctionLayout.setOnClickListener(new ShopCorrectionClickListener(this));
        shareLayout.setOnClickListener(new ShopShareClickListener(this));
        callLayout.setOnClickListener(new CallShopClickListener(this));
        // callCount is text, so the default 0 shows as 拨打(0).
        callCountText.setText("拨打(" + callCount + ")");
        if ("1".equals(doorFlag)) {
            isDoorImage.setVisibility(View.VISIBLE);
        } else if ("0".equals(doorFlag)) {
            isDoorImage.setVisibility(View.GONE);
        }
        mainSellText.setText(mainSell);
        // The distance label and its value are shown or hidden together.
        if (!AppUtils.isEmptyString(serviceDistance)) {
            findViewById(R.id.txt_shop_service_distance_lab).setVisibility(View.VISIBLE);
            serviceDistanceText.setVisibility(View.VISIBLE);
            serviceDistanceText.setText(serviceDistance);
        } else {
            findViewById(R.id.txt_shop_service_distance_lab).setVisibility(View.GONE);
            serviceDistanceText.setVisibility(View.GONE);
        }
        addressText.setText(address);
        reviewLabel.setText("点评(" + reviewCount + ")");

        // The preference is read twice. A value of 0 hides every review area, 1 enables adding
        // reviews, and any other value leaves the review views as the layout defines them.
        if ("0".equals(RingVisitSharedPreferences.getSystemProInfoReViewOpen(getApplicationContext()))) {
            addReviewLayout.setVisibility(View.GONE);
            findViewById(R.id.lay_review).setVisibility(View.GONE);
            findViewById(R.id.lay_no_review).setVisibility(View.GONE);
        } else if ("1".equals(RingVisitSharedPreferences.getSystemProInfoReViewOpen(getApplicationContext()))) {
            addReviewLayout.setOnClickListener(new ShopReviewClickListener(this));
            // With no reviews the placeholder is shown. Otherwise the review text views are bound
            // and the first review is requested; an exception from that request is only logged.
            if (reviewCount <= 0) {
                firstReviewLayout.setVisibility(View.GONE);
                findViewById(R.id.lay_no_review).setVisibility(View.VISIBLE);
            } else {
                firstReviewLayout.setVisibility(View.GONE);
                reviewUsername = (TextView) findViewById(R.id.txt_review_username);
                reviewCreateTime = (TextView) findViewById(R.id.txt_shop_frist_review_createtime);
                reviewQualityNum = (TextView) findViewById(R.id.txt_review_quality_num);
                reviewSpeedNum = (TextView) findViewById(R.id.txt_review_speed_num);
                reviewServiceNum = (TextView) findViewById(R.id.txt_review_service_num);
                reviewAttitudeNum = (TextView) findViewById(R.id.txt_review_attitude_num);
                reviewContent = (TextView) findViewById(R.id.txt_review_content);
                try {
                    loadReviews();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }


        qualityScoreStar.setStarNumber(qualityStars);
        speedScoreStar.setStarNumber(speedStars);
        serviceScoreStar.setStarNumber(serviceStars);
        attitudeScoreStar.setStarNumber(attitudeStars);

        // An empty remark hides the whole remark block rather than showing an empty value.
        if (AppUtils.isEmptyString(remark)) {
            findViewById(R.id.lay_shop_remark).setVisibility(View.GONE);
        } else {
            remarkText.setText(remark);
        }
        openTimeCostLayout = (LinearLayout) findViewById(R.id.lay_shop_opentime_cost);
        // When hours, visit time, fee and start price are all empty, the block keeps the
        // visibility the layout gives it.
        if (AppUtils.isEmptyString(businessHours) && AppUtils.isEmptyString(visitTime)
                && AppUtils.isEmptyString(shippingFee) && AppUtils.isEmptyString(startPrice)) {

        } else {
            openTimeCostLayout.setVisibility(View.VISIBLE);


            // line counts the filled slots, so the present values fill slots 1 to 4 in order with
            // no gaps. For example, with no business hours, visit time takes slot 1, the fee takes
            // slot 2 and the start price takes slot 3. Slots 1 and 3 also reveal their rows; slots
            // 2 and 4 never do, because slot 1 or 3 has always been filled first.
            int line = 0;
            if (!AppUtils.isEmptyString(businessHours)) {
                findViewById(R.id.lay_shopinfo_line1).setVisibility(View.VISIBLE);
                findViewById(R.id.lay_shopinfo_1).setVisibility(View.VISIBLE);
                ((TextView) findViewById(R.id.txt_shopinfo_lab1)).setText("营业时间:");
                ((TextView) findViewById(R.id.txt_shopinfo_content1)).setText(businessHours);
                line++;
            }

            if (!AppUtils.isEmptyString(visitTime)) {
                // Only business hours can come before visit time, so line is 0 or 1 here.
                if (line == 0) {
                    findViewById(R.id.lay_shopinfo_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_shopinfo_1).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_shopinfo_lab1)).setText("上门时间:");
                    ((TextView) findViewById(R.id.txt_shopinfo_content1)).setText(visitTime);
                    line++;
                } else if (line == 1) {
                    findViewById(R.id.lay_shopinfo_2).setVisibility(View.VISIBLE);
                    ((TextView) findViewById(R.id.txt_shopinfo_lab2)).setText("上门时间:");
                    ((TextView) findViewById(R.id.txt_shopinfo_content2)).setText(visitTime);
                    line++;
                }
            }


            // Up to two values come before the fee, so line is 0, 1 or 2 here.
            if (!AppUtils.isEmptyString(shippingFee)) {
                TextView txt = null;
                TextView value = null;
                if (line == 0) {
                    findViewById(R.id.lay_shopinfo_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_shopinfo_1).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab1);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content1);
                } else if (line == 1) {
                    findViewById(R.id.lay_shopinfo_2).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab2);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content2);
                } else if (line == 2) {
                    findViewById(R.id.lay_shopinfo_line2).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_shopinfo_3).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab3);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content3);
                }
                if (txt != null) {
                    txt.setText("上门费:");
                }
                if (value != null) {
                    value.setText(shippingFee);
                }
                // Counted so that the start price lands in the following slot.
                line++;
            }


            // The start price reaches slot 4 only when all four values are present.
            if (!AppUtils.isEmptyString(startPrice)) {
                TextView txt = null;
                TextView value = null;
                if (line == 0) {
                    findViewById(R.id.lay_shopinfo_line1).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_shopinfo_1).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab1);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content1);
                } else if (line == 1) {
                    findViewById(R.id.lay_shopinfo_2).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab2);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content2);
                } else if (line == 2) {
                    findViewById(R.id.lay_shopinfo_line2).setVisibility(View.VISIBLE);
                    findViewById(R.id.lay_shopinfo_3).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab3);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content3);
                } else if (line == 3) {
                    findViewById(R.id.lay_shopinfo_4).setVisibility(View.VISIBLE);
                    txt = (TextView) findViewById(R.id.txt_shopinfo_lab4);
                    value = (TextView) findViewById(R.id.txt_shopinfo_content4);
                }
                if (txt != null) {
                    txt.setText("起始价:");
                }
                if (value != null) {
                    value.setText(startPrice);
                }
                line++;
            }
        }
        // The button is shown before the lookup, so if the favourites check throws, it stays
        // visible with whatever icon it already had.
        try {
            rightButtonLayout.setVisibility(View.VISIBLE);
            FavoritesBean favorite = new FavoritesBean();
            favorite.setContactid(shopId);
            // A favourites row whose contact id equals this shop id marks the shop as a favourite
            // and shows icon11; otherwise icon12 is shown.
            if (DefaultDao.getInstance(context).checkFavoritesShopIsExist(favorite)) {
                rightImage.setImageResource(R.drawable.icon11);
            } else {
                rightImage.setImageResource(R.drawable.icon12);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The WeChat items appear only when the check passes. itemId numbers the items 0–4 whatever the
     * list holds, so without WeChat the list starts at the Sina item and list position differs
     * from itemId by 2. setIconRes holds the icon resource.
     */
    public void showShareDialog() {
        ArrayList<PageState> shareList = new ArrayList();
        PageState item = null;

        //微信分享
        wxApi = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID", true);
        wxApi.registerApp("YOUR_WECHAT_APP_ID");
        if (wxApi.isWXAppInstalled() || wxApi.isWXAppSupportAPI()) {
            item = new PageState();
            item.setItemId(0);
            item.setTitle("微信朋友圈");
            item.setIconRes(R.drawable.icon_haoyou);
            shareList.add(item);


            item = new PageState();
            item.setItemId(1);
            item.setTitle("微信好友");
            item.setIconRes(R.drawable.icon_weixin);
            shareList.add(item);
        }

        item = new PageState();
        item.setItemId(2);
        item.setTitle("新浪微博");
        item.setIconRes(R.drawable.icon_sina);
        shareList.add(item);

        item = new PageState();
        item.setItemId(3);
        item.setTitle("腾讯微博");
        item.setIconRes(R.drawable.icon_tencent);
        shareList.add(item);

        item = new PageState();
        item.setItemId(4);
        item.setTitle("通讯录好友");
        item.setIconRes(R.drawable.icon_phone);
        shareList.add(item);

        shareItemClickListener = new ShopDetailMenuItemClickListener(this);
        // The returned dialog replaces shareDialog, which onKeyDown checks to decide whether Back
        // closes it or finishes the activity.
        shareDialog = openPopup(shareDialog, 2, "分享到", "", null, null,
                shareList, shareItemClickListener,
                false, true);
    }


    /**
     * Allows one click per 1500 ms window, measured from the last allowed click. With clicks at
     * 10000, 11000 and 11600 ms, the first and third pass, and the second fails without moving
     * lastClickTime. The first call always passes, because lastClickTime starts at 0.
     */
    public boolean isClickAllowed() {
        boolean allowed = false;
        long timeNow = System.currentTimeMillis();
        int DURATION = 1500;
        if (timeNow - lastClickTime >= DURATION) {
            lastClickTime = timeNow;
            allowed = true;
        }
        return allowed;
    }

    /**
     * Time in ms of the last allowed click; only isClickAllowed writes it.
     */
    private long lastClickTime = 0;

    @Override
    protected void onDestroy() {
        super.onDestroy();
        dialog = null;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the share dialog if it is showing and finishes the activity only when it is
        // not; every key, Back included, returns false.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (isDialogShowing(shareDialog)) {
                closeDialog(shareDialog);
            } else {
                finish();
            }
        }
        return false;
    }


}
