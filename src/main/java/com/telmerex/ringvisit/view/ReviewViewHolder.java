/*
 * Caches the seven TextViews of a review row, so a recycled row is refilled without new lookups.
 */
package com.telmerex.ringvisit.view;

import android.widget.TextView;

public class ReviewViewHolder {
	final ReviewAdapter adapter;
	TextView username;
	TextView createTime;
	TextView qualityNum;
	TextView speedNum;
	TextView serviceNum;
	TextView attitudeNum;
	TextView content;
	
	public ReviewViewHolder(ReviewAdapter adapter) {
		this.adapter = adapter;
	}
	
}
