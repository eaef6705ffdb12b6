/*
 * Turns a JSONArray into a list of maps, each holding an "ischecked" flag and the item's JSON text
 * under "obj". It then adds a MoreKindFragment built from that list into the lay_first_type_kind
 * container through the given activity's fragment manager. That child is added only when an
 * activity was passed in, so the no-argument constructor gives just the empty layout.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import com.telmerex.ringvisit.R;

import org.json.JSONArray;

public class FilterTypeFragment extends Fragment 
{
	private JSONArray items=null;
	private MoreKindFragment kindFragment;
	private int selectedIndex=0;
	private Activity activity;
	
	public FilterTypeFragment ()
	{
		items=null;
	}
	
	public FilterTypeFragment (Activity activity,JSONArray items,int selected)
	{
		this.activity=activity;
		this.items=items;
		selectedIndex=selected;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View result = inflater.inflate(R.layout.filter_type_lay, container,false);
		ArrayList list=new ArrayList();
		if(this.items!=null)
		{
			for(int i=0;i<items.length();i++)
			{
				Map map=new HashMap();
				map.put("ischecked", false);
				// Example: with selectedIndex 1 and three items, the flags come out false, true,
				// false.
				if(i==this.selectedIndex)
					map.put("ischecked", true);
				try 
				{
					// If an element is not an object, the map is still added, with no "obj" entry.
					map.put("obj", items.getJSONObject(i).toString());
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
				}
				list.add(map);
			}
		}
		if(activity!=null)
		{
			this.kindFragment=MoreKindFragment.newInstance(selectedIndex,list);
			FragmentTransaction ftf=((FragmentActivity)this.activity).getSupportFragmentManager().beginTransaction();
			ftf.add(R.id.lay_first_type_kind, this.kindFragment,"frist");
			ftf.commit();
		}
		return result;
	}
	
	@Override
	public void onDestroy()
	{
		super.onDestroy();
	}
	
	
}
