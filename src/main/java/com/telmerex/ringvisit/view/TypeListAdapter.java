/*
 * Lists FilterState items, and each row shows the item's selected value. When that value is null
 * or empty, the row shows a fixed placeholder text. Rows reuse a TypeListViewHolder kept in the
 * tag.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.ringvisit.R;

import java.util.List;

public class TypeListAdapter extends BaseAdapter {

	private List items;
	private Context context;
	private int selectedPosition = -1;

	public TypeListAdapter(Context context,List items) {
		this.context = context;
		this.items = items;
	}

	@Override
	public int getCount() {

		// A null list gives zero rows instead of an exception.
		if (items != null) {
			return items.size();
		}
		return 0;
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
	public View getView(int position, View view, ViewGroup parent) {
		TypeListViewHolder holder = null;
		if (view == null) {
			holder = new TypeListViewHolder(this);
			view = LayoutInflater.from(context).inflate(R.layout.type_list_item,
					null);
			holder.name = (TextView) view.findViewById(R.id.name);
			view.setTag(holder);
		} else {
			holder = (TypeListViewHolder) view.getTag();
		}
		FilterState filterState = (FilterState) items.get(position);
		// Both branches set the text, so a recycled row never keeps the value from its previous
		// position.
		if(filterState.getSelectedValue() != null && !"".equals(filterState.getSelectedValue())){
			holder.name.setText(filterState.getSelectedValue());
		}else{
			holder.name.setText("我才郁闷呢！");
		}
		return view;
	}

}
