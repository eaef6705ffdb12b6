/*
 * List adapter for the second level of kinds. Each item is a Map with JSON text under "json". Rows
 * whose name is a key of checkedNames are drawn in the chosen color and made unclickable through
 * isEnabled.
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
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 分类第二页adapter
 */
public class KindSecondAdapter extends BaseAdapter {
	private ArrayList items = null;
	/**
	 * Only the keys are read; the map starts empty, so every row is enabled until setCheckedNames
	 * is called.
	 */
	private Map checkedNames = new HashMap();
	private Context context;

	public KindSecondAdapter(Context context, ArrayList items) {
		this.items = items;
		this.context = context;

	}

	/**
	 * Replaces the map rather than merging into it, and redraws so colors and enabled states
	 * update.
	 */
	public void setCheckedNames(Map checkedNames) {
		this.checkedNames = checkedNames;
		notifyDataSetChanged();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = LayoutInflater.from(context).inflate(
				R.layout.kind_more_first_item, null);
		TextView itemText = (TextView) view.findViewById(R.id.kind_item_text);
		ImageView itemMark = (ImageView) view.findViewById(R.id.kind_item_mark);
		// The mark stays hidden on every second-level row; only the text color shows a checked
		// name.
		itemMark.setVisibility(View.GONE);
		JSONObject jObject = new JSONObject();
		try {
			// The value must be a String; a ClassCastException or parse error is caught and leaves
			// the label blank.
			jObject = new JSONObject((String) ((Map)items.get(position)).get("json"));
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (jObject.has("name")) {
			try {
				String name = jObject.getString("name");
				itemText.setText(name);
				if(checkedNames.containsKey(name)){
					itemText.setTextColor(context.getResources().getColor(
							R.color.more_kind_first_item_ed));
				}else{
					itemText.setTextColor(context.getResources().getColor(
							R.color.more_kind_first_item));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else {
			itemText.setText("");
		}

		return view;
	}
	
	/**
	 * Parses the row again on each call. A row whose JSON fails or lacks "name" is looked up under
	 * the empty name, so it is enabled unless that key is in checkedNames.
	 */
	@Override
	public boolean isEnabled(int position) {
		JSONObject jObject = new JSONObject();
		String name = "";
		try {
			jObject = new JSONObject((String) ((Map)items.get(position)).get("json"));
			if (jObject.has("name")) {
				name = jObject.getString("name");
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return !checkedNames.containsKey(name) && super.isEnabled(position);
    }
}
