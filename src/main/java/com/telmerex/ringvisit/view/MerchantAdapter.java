/*
 * Renders merchant rows from a JSONArray of objects, reading keys such as shopid, name, isverify,
 * isdoor, mainbusiness, addr, distance and callperson at each position. A row whose shopid is "-1"
 * shows only the add-item view and hides the merchant content. Rows are reused through
 * MerchantViewHolder tags. Each bind attaches a MerchantCallClickListener, which reads data,
 * context and callDialog from this adapter. setData replaces the array and refreshes the list.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.CommonDialog;

import java.text.DecimalFormat;

import org.json.JSONArray;

public class MerchantAdapter extends BaseAdapter {
	/**
	 * This is a field, not a local, so each getView call overwrites it; it is only meaningful
	 * during that call.
	 */
	private MerchantViewHolder holder;
	
	Context context;
	JSONArray data;
	/**
	 * Measured once in the constructor. Above 480 pixels, titles may grow to 14 ems.
	 */
	private int screenWidth = 0;

	public MerchantAdapter(Context context, JSONArray data) {
		this.context = context;
		this.data = data;
		screenWidth = getScreenWidth();
	}
	
	/**
	 * The context must be an Activity to reach the window manager; any other Context throws
	 * ClassCastException.
	 */
	public int getScreenWidth() {
		DisplayMetrics dm = new DisplayMetrics();
		((Activity)context).getWindowManager().getDefaultDisplay().getMetrics(dm);
		return dm.widthPixels;
	}
	/**
	 * Stores the new array reference and asks attached views to rebind.
	 */
	public void setData(JSONArray data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		
		return data.length();
	}

	@Override
	public Object getItem(int position) {

		// Returns null for every position, so callers must read the JSON through data.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.merchant_item, null);
			holder = new MerchantViewHolder(this);
			holder.title = (TextView) convertView
					.findViewById(R.id.txt_merchant_title);
			// Applied only when a row is first inflated; recycled rows keep the setting.
			if(screenWidth > 480){
				holder.title.setMaxEms(14);
			}
			holder.verifyIcon = (ImageView) convertView
					.findViewById(R.id.img_isverify);
			holder.doorIcon = (ImageView) convertView
					.findViewById(R.id.img_isdoor);
			holder.typeText = (TextView) convertView
					.findViewById(R.id.txt_merchant_type);
			holder.addressText = (TextView) convertView
					.findViewById(R.id.txt_merchant_address);
			holder.distanceText = (TextView) convertView
					.findViewById(R.id.txt_merchant_distance);
			holder.callCountText = (TextView) convertView
					.findViewById(R.id.txt_call_count_number);
			holder.callButton = (ImageView) convertView
					.findViewById(R.id.img_call_btn);
			holder.addItemView = convertView.findViewById(R.id.lay_additem);
			holder.itemRoot = convertView.findViewById(R.id.lay_merchant_item_root);
			convertView.setTag(holder);
		} else {
			holder = (MerchantViewHolder) convertView.getTag();
		}
		// A missing key or wrong type is printed and stops binding here. The row is then returned
		// partly updated and may still show values from its previous position.
		try {
			// A shopid of "-1" marks the add-item row. Both branches set both visibilities because
			// a recycled row may have shown the other kind.
			if("-1".equals(data.getJSONObject(position).getString("shopid"))){
				holder.addItemView.setVisibility(View.VISIBLE);
				holder.itemRoot.setVisibility(View.GONE);
			}else {
				holder.addItemView.setVisibility(View.GONE);
				holder.itemRoot.setVisibility(View.VISIBLE);
				holder.title.setText(data.getJSONObject(position).getString("name"));
				// Values other than "1" and "0" leave the icon as the recycled row had it.
				if ("1".equals(data.getJSONObject(position).getString("isverify"))) {
					holder.verifyIcon.setVisibility(View.VISIBLE);
				} else if ("0".equals(data.getJSONObject(position).getString(
						"isverify"))) {
					holder.verifyIcon.setVisibility(View.GONE);
				}
				if ("1".equals(data.getJSONObject(position).getString("isdoor"))) {
					holder.doorIcon.setVisibility(View.VISIBLE);
				} else if ("0".equals(data.getJSONObject(position).getString(
						"isdoor"))) {
					holder.doorIcon.setVisibility(View.GONE);
				}
				// A missing mainbusiness clears the text, so the recycled row's value is not kept.
				if (data.getJSONObject(position).has("mainbusiness")) {
					holder.typeText.setText(data.getJSONObject(position)
							.getString("mainbusiness"));
				} else {
					holder.typeText.setText("");
				}
				holder.addressText.setText(data.getJSONObject(position).getString(
						"addr"));
				// Distance is read as an integer, but the 1–10 km branch re-reads it as a double
				// to keep the fraction. Examples: 50 gives "<100m", 250 gives "250m", 1234 gives
				// "1.2km", 23456 gives "23km" because integer division drops the remainder, and
				// anything over 100000 gives ">100km".
				int distance = data.getJSONObject(position).getInt("distance");
	
				if (distance < 100) {
					holder.distanceText.setText("<100m");
				} else if (distance >= 100 && distance < 1000) {
					holder.distanceText.setText(distance + "m");
				} else if (distance >= 1000 && distance < 10000) {
					DecimalFormat df = new DecimalFormat("0.0");
					holder.distanceText.setText(df.format((data
							.getJSONObject(position).getDouble("distance") / 1000))
							+ "km");
				} else if (distance >= 10000 && distance <= 100000) {
					holder.distanceText.setText((distance / 1000) + "km");
				} else if (distance > 100000) {
					holder.distanceText.setText(">100km");
				}
				holder.callCountText.setText(data.getJSONObject(position).getString(
						"callperson"));
	
				// A new listener on each bind keeps the call button tied to this position.
				holder.callButton.setOnClickListener(new MerchantCallClickListener(this,position));
	
			}
		} catch (Exception  e) {
			e.printStackTrace();
		}

		return convertView;

	}

	/**
	 * Holds the dialog last returned by showNumberChooser. MerchantCallClickListener sets it.
	 */
	public CommonDialog callDialog;
}
