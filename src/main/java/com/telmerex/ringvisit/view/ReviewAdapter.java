/*
 * Shows reviews from a JSONArray, one row per object, filling each object's fields into views
 * cached in a ReviewViewHolder tag. setData replaces the array and refreshes. getItem returns null
 * and every id is 0, so callers read the array itself.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

import org.json.JSONArray;
import org.json.JSONObject;

public class ReviewAdapter extends BaseAdapter {
	/**
	 * Overwritten on every getView call, so it refers to the holder of the row bound most
	 * recently.
	 */
	public ReviewViewHolder holder;
	private Context context;
	private JSONArray data;
	
	public ReviewAdapter(Context context,JSONArray data) {
		this.context = context;
		this.data = data;
	}
	
	public void setData(JSONArray data) {
		this.data = data;
		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		// data must be non-null here, even though getView checks it for null.
		return data.length();
	}

	@Override
	public Object getItem(int position) {

		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		if (convertView == null) {
			convertView = LayoutInflater.from(context).inflate(R.layout.review_list_item, null);
			holder = new ReviewViewHolder(this);
			holder.username = (TextView) convertView.findViewById(R.id.txt_review_username);
			holder.createTime = (TextView) convertView.findViewById(R.id.txt_shop_frist_review_createtime);
			holder.qualityNum = (TextView) convertView.findViewById(R.id.txt_review_quality_num);
			holder.speedNum = (TextView) convertView.findViewById(R.id.txt_review_speed_num);
			holder.serviceNum = (TextView) convertView.findViewById(R.id.txt_review_service_num);
			holder.attitudeNum = (TextView) convertView.findViewById(R.id.txt_review_attitude_num);
			holder.content = (TextView) convertView.findViewById(R.id.txt_review_content);
			convertView.setTag(holder);
		} else {
			holder = (ReviewViewHolder) convertView.getTag();
		}
		// A position past the array's end skips binding, and the recycled row keeps its old text.
		if(data != null && data.length() > position) {
			// Any exception is printed and the row is returned as it is.
			try {
				JSONObject info = data.getJSONObject(position);
				if(info != null) {
					// An absent key empties its TextView, so a recycled row keeps nothing of the
					// review it showed before. optString also renders numeric values as text.
					holder.username.setText(info.optString("nick"));
					holder.qualityNum.setText(info.optString("quality"));
					holder.speedNum.setText(info.optString("speed"));
					holder.serviceNum.setText(info.optString("service"));
					holder.attitudeNum.setText(info.optString("attitude"));
					holder.content.setText(info.optString("content"));
					holder.createTime.setText(info.optString("addtime"));
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return convertView;

	}
	

}
