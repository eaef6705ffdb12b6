/*
 * Groups one row's views with its owning adapter; only the owner is set here, and the view fields
 * stay null until code in this package assigns them.
 */
package com.telmerex.ringvisit.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

public class ItemViewHolder {

	final MerchantAdapter owner;

	View rowView;

	ImageView iconView;

	ImageView badgeView;

	TextView titleView;

	TextView subtitleView;

	TextView detailView;

	TextView extraView;

	ImageView actionIcon;

	TextView footerView;

	View dividerView;

	public ItemViewHolder(MerchantAdapter host) {
		owner = host;
	}
}
