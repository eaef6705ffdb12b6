/*
 * List adapter for the first level of kinds. Each item is a Map holding a Boolean under
 * "ischecked" and an "obj" whose toString is JSON text with a "name". A checked row shows its mark
 * in the highlight colors, and every call inflates a new row.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

import java.util.ArrayList;
import java.util.Map;

import org.json.JSONObject;

/** 
 * 分类第一页adapter
 */
public class KindFirstAdapter extends BaseAdapter {
	private ArrayList items = null;
	private Context context;

	public KindFirstAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;
	}

	/**
	 * Returns the live list, not a copy made here.
	 */
	public ArrayList getItems() {
		return items;
	}

	public void setItems(ArrayList items) {
		this.items = items;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// items must be non-null; the constructor and setItems accept null, but this would throw
		// on it.
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.kind_more_first_item, null);
		TextView itemText = (TextView) view.findViewById(R.id.kind_item_text);
		ImageView itemMark = (ImageView) view.findViewById(R.id.kind_item_mark);

		// Each map must hold a Boolean under "ischecked"; a missing value unboxes null and throws
		// NullPointerException.
		if ((Boolean) ((Map)items.get(position)).get("ischecked")) {
			itemMark.setVisibility(View.VISIBLE);
			itemText.setTextColor(context.getResources().getColor(
					R.color.map_blue));
			view.setBackgroundColor(context.getResources().getColor(
					R.color.main_background));
		} else {
			itemMark.setVisibility(View.GONE);
			itemText.setTextColor(context.getResources().getColor(
					R.color.more_kind_first_item));
			view.setBackgroundColor(context.getResources().getColor(
					R.color.more_kind_first_background));
		}

		// Starts from an empty object, so if parsing fails the row falls through to a blank label
		// instead of crashing.
		JSONObject jObject = new JSONObject();
		try {
			jObject = new JSONObject(((Map)items.get(position)).get("obj").toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jObject.has("name")) {
			try {
				itemText.setText(jObject.getString("name"));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			itemText.setText("");
		}
		return view;
	}

}
