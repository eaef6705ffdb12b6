/*
 * Inflates a layout with a ListView that shows the given items through an OrderListAdapter, and
 * hands item clicks and root clicks to OrderItemClickListener and OrderFilterClickListener, both
 * of which receive this fragment. The listener comes from casting the hosting activity in
 * onCreateView, so that activity must implement OnFilterPickListener; the constructor's listener
 * parameter is not stored.
 */
package com.telmerex.ringvisit.view;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import java.util.ArrayList;

import com.telmerex.ringvisit.R;

public class FilterOrderFragment extends Fragment
{
	private ListView listView;
	private ArrayList items=null;
	OrderListAdapter adapter;
	OnFilterPickListener listener;
	int selectedIndex=0;
	
	public FilterOrderFragment()
	{
		items=null;
	}
	
	public FilterOrderFragment(ArrayList items,int index,OnFilterPickListener listener)
	{
		this.items=items;
		this.selectedIndex=index;
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.filter_order_lay, container,false);
		this.listView=(ListView) result.findViewById(R.id.order_list);
		this.adapter=new OrderListAdapter(this.getActivity(), items);
		this.listView.setAdapter(adapter);
		listener = (OnFilterPickListener)getActivity();
		this.listView.setOnItemClickListener(new OrderItemClickListener(this));
		result.setOnClickListener(new OrderFilterClickListener(this));
		return result;
	}

}
