package com.telmerex.ringvisit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有评论
 */
class ReviewListResponseHandler extends com.a.a.a.g {
	
	final ReViewListActivity activity;

	ReviewListResponseHandler(ReViewListActivity reviewListActivity) {
		super();
		activity = reviewListActivity;
	}

	@Override
	public void a(int statusCode, String content) {
		// Only HTTP 200 is parsed. Other statuses leave the list unchanged, and message 2 still
		// stops the loading and refresh indicators.
		if(statusCode==200){
			try {
				JSONObject json=new JSONObject(content);
				if(json.has("data")){
					JSONObject data=json.getJSONObject("data");
					if(data.has("nextpage")){
						// A "nextpage" of 1 enables pull-to-load through message 10, 0 disables it
						// through message 11.
						activity.nextPage=data.getInt("nextpage");
					}
					if(data.has("review")){
						if (activity.pageIndex == 1) {
							activity.reviewData=null;
							activity.reviewData = new JSONArray();
						}
						// Later pages are appended to the reviews already shown.
						JSONArray page = data.getJSONArray("review");
						for (int i = 0; i < page.length(); i++) {
							activity.reviewData.put(page.get(i));
						}
					}
					// Message 2 is sent whenever "data" exists, even without reviews, so the
					// refresh still finishes. It builds the list, so 10 or 11 follows it.
					activity.reviewHandler.sendEmptyMessage(2);
					activity.reviewHandler.sendEmptyMessage(activity.nextPage == 1 ? 10 : 11);
					return;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		activity.reviewHandler.sendEmptyMessage(2);
	}

	@Override
	public void a(Throwable error, String content) {
		super.a(error, content);
		// A failed request shows the list as it was and stops the indicators.
		activity.reviewHandler.sendEmptyMessage(2);
	}

}
