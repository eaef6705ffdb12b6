/*
 * Caches a merchant row's child views, including the add-item view and the content root that
 * getView switches between.
 */
package com.telmerex.ringvisit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class MerchantViewHolder {
	TextView title;
	ImageView verifyIcon;
	ImageView doorIcon;
	TextView typeText;
	TextView addressText;
	TextView distanceText;
	TextView callCountText;
	ImageView callButton;
	View addItemView;
	View itemRoot;
	
	
	final MerchantAdapter adapter;
	
	public MerchantViewHolder(MerchantAdapter adapter){
		this.adapter = adapter;
	}
	
}
