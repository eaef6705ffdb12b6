/*
 * Caches the child views of one call-history row, so getView can rebind a recycled row without
 * calling findViewById again.
 */
package com.telmerex.ringvisit.view;

import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

class CallHistoryViewHolder {
	TextView shopName;
	TextView shopTel;
	TextView callTime;
	ImageView phoneIcon;
	RelativeLayout iconLayout;

	final CallHistoryAdapter adapter;
	CallHistoryViewHolder(CallHistoryAdapter adapter){
		this.adapter = adapter;
	}
}
