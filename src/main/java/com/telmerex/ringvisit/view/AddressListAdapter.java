/*
 * Supplies list rows for LocationBean entries, and each row shows the entry's alias. Each call to
 * getView inflates a new addr_list_item row and does not reuse convertView. Items are read from
 * the list reference passed in at construction.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.modle.LocationBean;

import java.util.List;

public class AddressListAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	private List data;
	private Context context;

	public AddressListAdapter(Context context, List data) {
		super();
		this.data = data;
		this.context = context;
		// The inflater is made once from the stored context and reused by every getView call.
		inflater = LayoutInflater.from(this.context);
	}

	@Override
	public int getCount() {

		return data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View v = inflater.inflate(R.layout.addr_list_item, null);

		ImageView arrowIcon = (ImageView) v.findViewById(R.id.arr_icon);

		TextView nameView = (TextView) v
				.findViewById(R.id.my_favoriteaddr_name);

		RelativeLayout background = (RelativeLayout) v
				.findViewById(R.id.rl_addr_list_bg);
		
		 // If the item is not a LocationBean or getAlias throws, the exception is printed and the
		 // row keeps this blank text.
		 String name = "";
		 try {
			 name = ((LocationBean)data.get(position)).getAlias();
		} catch (Exception e) {
			e.printStackTrace();
		}

		nameView.setText(name);


		return v;

	}

}
