/*
 * Collects a review for one shop. initData reads the shop id and name from the intent, then binds
 * the title bar, the four RatingStar views and a multi-line text box. Once per activity instance
 * it hands a TypeRequest with a ReviewLoadResponseHandler to httpClient.a and logs an analytics
 * event. On submit, onClick takes the typed text, or the hint if nothing was typed, removes spaces
 * and rejects empty content with a toast before handing off to submitHandler. The title bar's left
 * button finishes the activity.
 */
package com.telmerex.ringvisit;

import android.content.Context;
import android.os.Handler;
import android.text.InputType;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.net.request.TypeRequest;
import com.telmerex.ringvisit.util.AppUtils;
import com.telmerex.ringvisit.view.RatingStar;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

/**
 * Review entry screen with four ratings preset to 3 stars plus free text. Submitting posts message
 * 1 to submitHandler after the star fields are filled.
 */
public class ShopReviewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Hold the counts from the last submit; until a submit they are 0, not the preset 3 shown on
     * screen.
     */
    int qualityStars;
    int speedStars;
    int serviceStars;
    int attitudeStars;
    EditText contentEdit;
    Context context = null;


    private RelativeLayout titleLeftLayout;
    private ImageView titleLeftImage;
    private TextView titleCenterText;

    private RatingStar qualityRating, speedRating, serviceRating, attitudeRating;
    private TextView shopNameText;

    private RelativeLayout submitLayout;

    //------------------Review-----------------------

    String content = "";
    String shopId = "";
    private String shopName = "";
    boolean isEditing = false;
    /**
     * Set before the request is built, so a repeat initData on the same instance sends nothing,
     * even if the first build failed.
     */
    boolean requestSent = false;

    /**
     * Built with this during construction; onClick posts to it on submit.
     */
    private Handler submitHandler = new ReviewSubmitHandler(this);

    /**
     * Init Views
     */
    private void initViews() {
        titleLeftLayout = (RelativeLayout) findViewById(R.id.title_left_button_layout);
        titleLeftImage = (ImageView) findViewById(R.id.title_left_image);
        titleCenterText = (TextView) findViewById(R.id.title_center_text);

        titleLeftLayout.setVisibility(View.VISIBLE);
        titleLeftImage.setImageDrawable(getResources().getDrawable(R.drawable.icon5));
        titleCenterText.setText("商家点评");
        titleLeftLayout.setOnClickListener(this);

        //Init Stars
        qualityRating = (RatingStar) findViewById(R.id.rating_quality);
        speedRating = (RatingStar) findViewById(R.id.rating_speed);
        serviceRating = (RatingStar) findViewById(R.id.rating_service);
        attitudeRating = (RatingStar) findViewById(R.id.rating_attitude);

        qualityRating.setClickListeners();
        speedRating.setClickListeners();
        serviceRating.setClickListeners();
        attitudeRating.setClickListeners();
        setDefaultStars();

        shopNameText = (TextView) findViewById(R.id.TV_Shopname);
        contentEdit = (EditText) findViewById(R.id.content_edit);
        //Set edittext to be multiline
        contentEdit.setInputType(InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        contentEdit.setSingleLine(false);
        contentEdit.setHorizontallyScrolling(false);
        contentEdit.setVerticalScrollBarEnabled(true);
        // Asks the window to open with the soft keyboard hidden rather than raised for the text
        // box.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        submitLayout = (RelativeLayout) findViewById(R.id.RL_submit);

        // shopName comes from parseIntentExtras, which initData calls before initViews; a missing
        // extra leaves it null here.
        shopNameText.setText(shopName);
        submitLayout.setOnClickListener(this);
    }

    /**
     * Init default Star number
     */
    private void setDefaultStars() {
        qualityRating.setStarNum(3);
        speedRating.setStarNum(3);
        serviceRating.setStarNum(3);
        attitudeRating.setStarNum(3);
    }

    @Override
    public void initData() {
        showLoading(false, R.layout.activity_shop_review);
        context = this;
        parseIntentExtras();
        initViews();

        if (!requestSent) {

            requestSent = true;
            TypeRequest typeRequest = new TypeRequest();
            typeRequest.setCommand("113");
            typeRequest.setType("32");
            JSONObject reqHttpJson = null;
            try {
                reqHttpJson = typeRequest.buildRequest();
            } catch (Exception e1) {
                e1.printStackTrace();
            }
            // If building the request failed, reqHttpJson is null and nothing is handed on, but
            // the analytics event is still logged.
            if (reqHttpJson != null) {
                Log.d(this.logTag, "to send" + reqHttpJson.toString());
                httpClient.a(this, "http://api.shopservice.example", reqHttpJson, new ReviewLoadResponseHandler(this));
            }
            MobclickAgent.onEvent(this, "EnterComentEditFromList");
        }
    }

    public void parseIntentExtras() {
        // The keys differ from ShopDetailActivity's extras: the name is read from shopname here
        // but from name there.
        shopId = getIntent().getStringExtra("shopid");
        shopName = getIntent().getStringExtra("shopname");
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.RL_submit:
                try {
                    // Empty input falls back to the box's hint, so submitting an untouched box
                    // sends the hint text.
                    if (AppUtils.isEmptyString(contentEdit.getText().toString())) {
                        content = contentEdit.getHint().toString();
                    } else {
                        content = contentEdit.getText().toString();
                    }
                    // Removes every space, not only the ends: a b becomes ab, and input made only
                    // of spaces becomes empty and is rejected below.
                    content = content.replaceAll(" ", "");

                    if (AppUtils.isEmptyString(content)) {
                        Toast.makeText(context, "请输入点评内容!", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    qualityStars = qualityRating.getStarNum();
                    speedStars = speedRating.getStarNum();
                    serviceStars = serviceRating.getStarNum();
                    attitudeStars = attitudeRating.getStarNum();


                    // Runs after the empty check and strips any remaining leading or trailing
                    // whitespace, such as newlines, that replaceAll left.
                    content = content.trim();
                    submitHandler.sendEmptyMessage(1);
                } catch (Exception e) {
                    e.printStackTrace();
                }
                break;
            case R.id.title_left_button_layout:
                finish();
                break;
            default:
                break;
        }
    }

}
