/*
 * Binds CallHistoryBean records to rows that show the contact name, the number and the call time.
 * Inflated rows are reused through a CallHistoryViewHolder kept in the view tag. Each bind
 * attaches a CallHistoryClickListener to the icon area. That listener reads activity, items and
 * callDialog from this adapter to open a number chooser for the row.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.modle.CallHistoryBean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;

public class CallHistoryAdapter extends BaseAdapter {

	/**
	 * Package-private so CallHistoryClickListener can read the activity and items directly.
	 */
	Activity activity = null;
	List items = null;

	public CallHistoryAdapter(List items, Activity activity) {
		this.items = items;
		this.activity = activity;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Every row reports id 0.
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		CallHistoryViewHolder holder = null;
		// Only a new row is inflated and has its child views looked up. A recycled row brings its
		// holder in the tag.
		if (convertView == null) {
			holder = new CallHistoryViewHolder(this);
			convertView = LayoutInflater.from(activity).inflate(
					R.layout.my_phonelist_item, null);
			holder.shopName = (TextView) convertView
					.findViewById(R.id.phonelist_shopname);
			holder.shopTel = (TextView) convertView
					.findViewById(R.id.phonelist_shoptel);
			holder.callTime = (TextView) convertView
					.findViewById(R.id.phonelist_time);
			holder.phoneIcon = (ImageView) convertView
					.findViewById(R.id.phonelist_phoneico);
			holder.iconLayout = (RelativeLayout) convertView
					.findViewById(R.id.RL_ico);
			convertView.setTag(holder);
		} else {
			holder = (CallHistoryViewHolder) convertView.getTag();
		}

		holder.shopName.setText(((CallHistoryBean)items.get(position)).getContactName());
		holder.shopTel.setText(((CallHistoryBean)items.get(position)).getContactNum());

		// getCreatTime is used as epoch milliseconds. The pattern prints month, day and 24-hour
		// time, for example 03月05日 14:07.
		SimpleDateFormat dateformat = new SimpleDateFormat(
				"MM月dd日 HH:mm");

		Date date = new Date(((CallHistoryBean)items.get(position)).getCreatTime());
		holder.callTime.setText(dateformat.format(date));

		// A new listener on each bind replaces the one left from the row's previous position, so a
		// recycled row acts on its current entry.
		holder.iconLayout
				.setOnClickListener(new CallHistoryClickListener(this, position));
		return convertView;

	}

	/**
	 * Holds the dialog last returned by showNumberChooser. CallHistoryClickListener sets it.
	 */
	public CommonDialog callDialog;
}
