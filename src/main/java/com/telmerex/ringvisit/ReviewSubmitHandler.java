/*
 * Turns a message with what == 1 into a rating submission for ShopReviewActivity. It copies the
 * shop id, four star ratings and content into a ShopRatingRequest with command "311", serialises
 * it with toJson, and hands context, URL, JSON and a new ReviewSubmitResponseHandler to a.a().a.
 * The activity's isEditing flag is set before the request is built, and the response handler
 * clears it on its non-success paths.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.a.a.a.a;
import com.telmerex.ringvisit.net.request.ShopRatingRequest;

import org.json.JSONObject;

class ReviewSubmitHandler extends Handler {
    final ShopReviewActivity activity;

    ReviewSubmitHandler(ShopReviewActivity shopReviewActivity) {
        activity = shopReviewActivity;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 1:
                // While isEditing is true, a further message 1 is ignored.
                if (!activity.isEditing) {
                    JSONObject jsonObj = null;
                    activity.isEditing = true;
                    ShopRatingRequest shopRatingRequest = new ShopRatingRequest();
                    shopRatingRequest.setCommand("311");
                    shopRatingRequest.setShopId(activity.shopId);
                    shopRatingRequest.setQuality(activity.qualityStars);
                    shopRatingRequest.setSpeed(activity.speedStars);
                    shopRatingRequest.setService(activity.serviceStars);
                    shopRatingRequest.setAttitude(activity.attitudeStars);
                    shopRatingRequest.setQuality(activity.qualityStars);
                    shopRatingRequest.setContent(activity.content);
                    try {
                        jsonObj = shopRatingRequest.toJson();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                    // If toJson threw, nothing is sent and isEditing stays true.
                    if (jsonObj != null) {
                        Log.d(activity.logTag, "to send" + jsonObj.toString());
                        a.a().a(activity.context, "http://api.service.example", jsonObj, new ReviewSubmitResponseHandler(this));
                    }
                }
        }
    }
}
