/*
 * Binds FavoritesBean entries to rows that show the contact name, the main business and the shop
 * address. Each row keeps its child views in a FavoritesViewHolder stored as its tag. Each bind
 * sets a FavoritesDialClickListener on the dial area. That listener reads items, context and
 * callDialog from this adapter.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.base.CommonDialog;
import com.telmerex.ringvisit.modle.FavoritesBean;

import java.util.List;

public class FavoritesAdapter extends BaseAdapter {

	List items;
	Context context;

	public FavoritesAdapter(List items, Context context) {
		this.items = items;
		this.context = context;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		FavoritesViewHolder holder = null;
		// Only a new row is inflated and looked up. A recycled row supplies its holder from the
		// tag.
		if (convertView == null) {
			holder = new FavoritesViewHolder(this);
			convertView = LayoutInflater.from(context).inflate(
					R.layout.myfavoriteshop_item, null);
			holder.name = (TextView) convertView
					.findViewById(R.id.txt_fav_name);
			holder.type = (TextView) convertView
					.findViewById(R.id.txt_fav_type);
			holder.address = (TextView) convertView
					.findViewById(R.id.txt_fav_addr);
			holder.dialButton = (RelativeLayout) convertView
					.findViewById(R.id.RL_dial);
			convertView.setTag(holder);
		} else {
			holder = (FavoritesViewHolder) convertView.getTag();
		}
		holder.name.setText(((FavoritesBean) items.get(position))
				.getContactname());
		holder.type.setText(((FavoritesBean) items.get(position))
				.getMainbusiness());
		holder.address.setText(((FavoritesBean) items.get(position))
				.getShopaddr());
		// A new listener on each bind ties the dial area to the row's current position.
		holder.dialButton.setOnClickListener(new FavoritesDialClickListener(
				this, position));
		return convertView;
	}

	/**
	 * Holds the dialog last returned by showNumberChooser. FavoritesDialClickListener sets it.
	 */
	public CommonDialog callDialog;
}
