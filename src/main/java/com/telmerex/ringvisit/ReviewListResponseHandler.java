package com.telmerex.ringvisit;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 所有评论
 */
class ReviewListResponseHandler extends com.a.a.a.g {
	
	final ReViewListActivity activity;

	ReviewListResponseHandler(ReViewListActivity param) {
		super();
		activity = param;
	}

	@Override
	public void a(int stateCode, String content) {
		// Only HTTP 200 is parsed. Other statuses leave the list unchanged.
		if(stateCode==200){
			try {
				JSONObject json=new JSONObject(content);
				if(json.has("data")){
					JSONObject data=json.getJSONObject("data");
					if(data.has("nextpage")){
						// A "nextpage" of 1 enables pull-to-load through message 10.
						activity.loadCount=data.getInt("nextpage");
					}
					if (activity.loadCount==1) {
						activity.reviewHandler.sendEmptyMessage(10);
					}
					if(data.has("review")){
						if (activity.pageIndex == 1) {
							activity.reviewData=null;
							activity.reviewData = new JSONArray();
						}
						// The page's reviews replace reviewData rather than being appended to it.
						activity.reviewData = data.getJSONArray("review");
					}
					// Message 2 is sent whenever "data" exists, even without reviews, so the
					// refresh still finishes.
					activity.reviewHandler.sendEmptyMessage(2);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	@Override
	public void a(Throwable error, String content) {
		super.a(error, content);
	}

}
