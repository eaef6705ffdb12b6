/*
 * Shows JSON option rows through an OrderListAdapter. A tap moves the "isdefult" flag to the
 * tapped row, gives the adapter the rebuilt list and, when a listener is set, reports that row's
 * id and name.
 */
package com.telmerex.ringvisit.view;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import java.util.ArrayList;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONObject;

public class FilterOrderListFragment extends ListFragment
{
	private ArrayList items = null;
	private int selectedPosition = 0;
	private OnValuePickedListener listener;
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		try 
		{
			OrderListAdapter adapter = ((OrderListAdapter) this.getListAdapter());
			ArrayList jObjects = adapter.getItems();
			Logger.log("DATA", "jObjects:" + jObjects);
			ArrayList newJsonObjects = new ArrayList();
			JSONObject selectObj=null;
			// Rebuilds the rows in order: a row flagged "1" is cleared, the tapped row is flagged,
			// and the others pass through unchanged. Rows are edited in place, so the new list
			// holds the same objects. Example: flags 0,1,0 and a tap on row 2 give 0,0,1 and
			// report row 2. Tapping the row that is already flagged clears it and leaves selectObj
			// null, so nothing is reported. A row without the key throws, and that is only
			// printed.
			for (int i = 0; i < jObjects.size(); i++) 
			{
				JSONObject row;
				if ("1".equals(((JSONObject) jObjects.get(i)).getString(
						"isdefult"))) 
				{
					row = (JSONObject) jObjects.get(i);
					row.put("isdefult", "0");
					newJsonObjects.add(row);
				} else if (i == position) 
				{
					row = (JSONObject) jObjects.get(i);
					row.put("isdefult", "1");
					selectObj=row;
					newJsonObjects.add(row);
				} 
				else 
				{
					newJsonObjects.add((JSONObject) jObjects.get(i));
				}
			}
			adapter.setItems(newJsonObjects);
			Logger.log("DATA", "newJsonObjects:" + newJsonObjects);
			this.selectedPosition=position;
			if(listener!=null && selectObj!=null)
				listener.onValuePicked(selectObj.getString("id"),selectObj.getString("name"));
		} 
		catch (Exception e) {
			e.printStackTrace();
		}
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated(savedInstanceState);
		getListView().setHorizontalScrollBarEnabled(false);
		getListView().setVerticalScrollBarEnabled(false); 
		getListView().setDivider(getResources().getDrawable(R.drawable.fragment_order_list_background));
		android.widget.FrameLayout.LayoutParams param=(android.widget.FrameLayout.LayoutParams) getListView().getLayoutParams();
		param.width=android.widget.FrameLayout.LayoutParams.MATCH_PARENT;
		param.height=android.widget.FrameLayout.LayoutParams.WRAP_CONTENT;
		setListAdapter(new OrderListAdapter(this.getActivity(), items));
	}

}
