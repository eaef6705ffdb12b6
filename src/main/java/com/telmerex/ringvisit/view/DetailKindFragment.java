/*
 * Lists map rows that each carry a JSON string under "json", and reports the tapped row's classid
 * and name, with this fragment's index, to a LocationSelectListener. onActivityCreated replaces
 * the row list with the serializable "data" argument, so a list passed to a constructor is
 * overwritten and the arguments must hold that key. It then styles the list and attaches a
 * KindSecondAdapter, which marks checked names from extras when they are given.
 */
package com.telmerex.ringvisit.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import java.util.ArrayList;
import java.util.Map;

import com.telmerex.ringvisit.R;
import com.telmerex.ringvisit.util.Logger;

import org.json.JSONObject;

public class DetailKindFragment extends ListFragment
{
	private ArrayList data;
	public KindSecondAdapter adapter;
	private LocationSelectListener listener;
	private Map extras;
	private int index;
	public DetailKindFragment()
	{
		data= new ArrayList();
		adapter=null;
		extras=null;
		index=0;
	}
	public DetailKindFragment(LocationSelectListener listener)
	{
		data= new ArrayList();
		adapter=null;
		extras=null;
		this.listener=listener;
		index=0;
	}
	public DetailKindFragment(LocationSelectListener listener,int index)
	{
		data= new ArrayList();
		adapter=null;
		extras=null;
		this.listener=listener;
		this.index=index;
	}
	public DetailKindFragment(LocationSelectListener listener,Map extras)
	{
		data= new ArrayList();
		adapter=null;
		this.extras=extras;
		this.listener=listener;
		index=0;
	}
	public DetailKindFragment(LocationSelectListener listener,ArrayList data,int index)
	{
		// The fresh list is replaced two lines below when data is assigned.
		this.data= new ArrayList();
		adapter=null;
		extras=null;
		this.listener=listener;
		this.data=data;
		this.index=index;
	}
	private void loadData()
	{
		data = (ArrayList) getArguments().getSerializable("data");
	}
  @Override
	public void onListItemClick(ListView l, View v, int position, long id) 
	{
		  
		  super.onListItemClick(l, v, position, id);
		  JSONObject kind;
		  try 
		  {
			  // Each row is cast to a Map and its "json" value is parsed. A missing key, bad JSON,
			  // or a missing classid or name is caught below and only printed, so the tap reports
			  // nothing.
			  kind=new JSONObject((String)((Map)data.get(position)).get("json"));
			  Logger.log("DetailKindFragment",kind.getString("classid")+"-"+kind.getString("name")+" index:"+index);
			  // The no-argument constructor leaves the listener null, and then a tap only logs.
			  if(listener!=null)
				  listener.onSelected(kind.getString("classid"), kind.getString("name"), index);   
		  }
		  catch (Exception e)
		  {
			  e.printStackTrace();
		  }
	}

	@Override
	public void onStart()
	{
		super.onStart();
	}
	@Override
	public void onActivityCreated(Bundle savedInstanceState)
	{
		super.onActivityCreated( savedInstanceState);
		loadData();
		getListView().setBackgroundColor(getResources().getColor(R.color.main_background));
		getListView().setHorizontalScrollBarEnabled(false);
		getListView().setVerticalScrollBarEnabled(false); 
		getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		getListView().setCacheColorHint(getResources().getColor(R.color.transfer));
		getListView().setDivider(null);
		// The cast needs the list's parent to be a FrameLayout; any other parent throws a
		// ClassCastException out of onActivityCreated.
		FrameLayout.LayoutParams param=(FrameLayout.LayoutParams) getListView().getLayoutParams();
		param.width=FrameLayout.LayoutParams.MATCH_PARENT;
		param.height=FrameLayout.LayoutParams.MATCH_PARENT;
		getListView().setLayoutParams(param);
		
		adapter=new KindSecondAdapter(this.getActivity(),data);
		setListAdapter(adapter);
		if(extras!=null)
			adapter.setCheckedNames(extras);
	}
	
}
