/*
 * Fills the shop detail screen's review preview from a JSON response. Only the first entry of
 * data.review is shown. When it exists, the preview is made visible and the no-review layout
 * hidden. Each field present is copied into its text view, and a click listener is attached that
 * opens the full list. Keys that are missing leave their view as it was, and any parse exception
 * is printed and leaves the screen unchanged.
 */
package com.telmerex.ringvisit;

import android.view.View;

import org.json.JSONObject;

/**
 * 店铺评价
 */
class ShopDetailReviewResponseHandler extends com.a.a.a.g {
	
	final ShopDetailActivity activity;
	
	ShopDetailReviewResponseHandler(ShopDetailActivity activity) {
		this.activity=activity;
	}

	@Override
	public void a(int stateCode, String content) {
		try {
			JSONObject json=new JSONObject(content);
			if(json.has("data")){
				JSONObject data=json.getJSONObject("data");
				// An absent or empty review array leaves both layouts as they were.
				if(data.has("review")&&data.getJSONArray("review")!=null
						&&data.getJSONArray("review").length()>0){
					JSONObject review=data.getJSONArray("review").getJSONObject(0);
					if (review != null) {
						activity.firstReviewLayout.setVisibility(View.VISIBLE);
						activity.findViewById(R.id.lay_no_review).setVisibility(View.GONE);
						if(review.has("nick")){
							activity.reviewUsername.setText(review.getString("nick"));
						}
						if(review.has("quality")){
							activity.reviewQualityNum.setText(review.getString("quality"));
						}
						if(review.has("speed")){
							activity.reviewSpeedNum.setText(review.getString("speed"));
						}
						if(review.has("service")){
							activity.reviewServiceNum.setText(review
									.getString("service"));
						}
						if(review.has("attitude")){
							activity.reviewAttitudeNum.setText(review
									.getString("attitude"));
						}
						if(review.has("content")){
							activity.reviewContent.setText(review.getString("content"));
						}
						if(review.has("addtime")){
							activity.reviewCreateTime.setText(review
									.getString("addtime"));
						}
						// The listener keeps this handler and reads the activity's shop id and
						// name through it when tapped.
						activity.firstReviewLayout.setOnClickListener(new ShopDetailReviewClickListener(this));
					}
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void a(Throwable error, String content) {
		super.a(error, content);
	}
}
