/*
 * List adapter for saved locations that inflates a new row on every getView call. Rows whose
 * address is in the disabled list use a separate tag layout and cannot be selected. getView and
 * isEnabled both test the address with contains, so for any position they agree on which rows are
 * disabled.
 */
package com.telmerex.ringvisit.view;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.modle.LocationBean;
import com.telmerex.ringvisit.util.AppUtils;

import java.util.List;

public class LocationAdapter extends BaseAdapter{
	private Context context=null;
	private List items=null;
	private List disabledAddresses=null;
	
	public LocationAdapter(Context context,List items,List disabledAddresses){
		this.context=context;
		this.items=items;
		this.disabledAddresses=disabledAddresses;
	}
	
	/**
	 * Casts the raw list element, so every entry of items must be a LocationBean or this throws
	 * ClassCastException.
	 */
	public LocationBean getLocation(int position){
		return (LocationBean) items.get(position);
	}
	
	/**
	 * Only swaps the list reference; the caller must call notifyDataSetChanged for the list to
	 * redraw.
	 */
	public void setItems(List items){
		this.items=items;
	}

	@Override
	public int getCount() {
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		return getLocation(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view=null;
		if(!disabledAddresses.contains(getLocation(position).getAddress())){
			view=LayoutInflater.from(context).inflate(R.layout.change_address_list_item, null);
			TextView text=(TextView) view.findViewById(R.id.change_address_list_text);
			LocationBean location = getLocation(position);
			// Type 0 shows the bare address when the alias is empty; type 1 always uses the alias
			// form, e.g. alias Home and address A give "Home (A)". Any other type leaves the
			// inflated layout's text unchanged.
			if(location.getType() == 0){
				if(AppUtils.isEmptyString(location.getAlias())){
					text.setText(location.getAddress());
				}else {
					text.setText(location.getAlias()+" ("+location.getAddress()+")");
				}
			}else if(location.getType() == 1){
				text.setText(location.getAlias()+" ("+location.getAddress()+")");
			}
		}else {
			view=LayoutInflater.from(context).inflate(R.layout.change_address_list_tag, null);
			TextView text=(TextView) view.findViewById(R.id.change_address_list_text);
			text.setText(getLocation(position).getAddress());
		}
		
		return view;
	}
	
	@Override  
	public boolean isEnabled(int position) {  
		return disabledAddresses.contains(getLocation(position).getAddress())?false:super.isEnabled(position);  
	}  

}
