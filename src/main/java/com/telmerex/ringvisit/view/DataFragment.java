/*
 * Builds a ListView without scroll bars whose FilterState rows take their values from
 * FilterState.serviceNames, rotated to start at the "index" argument, and passes clicks to a
 * DataItemClickListener that gets the same row list. The arguments must come from newInstance, and
 * the hosting activity must implement SelectionListener, which is checked when the fragment
 * attaches.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import java.util.ArrayList;

import com.telmerex.ringvisit.R;

public class DataFragment extends Fragment {
	Context context;
	private LinearLayout typeLayout;
	SelectionListener listener;
	private final int defaultKind=1;
	Handler handler = new DataHandler(this);

	/**
	 * Index and length go into the argument bundle, which the framework keeps across fragment
	 * recreation, and onCreateView reads them back from there.
	 */
	public static DataFragment newInstance(int index,int length)
	{
		DataFragment frag=new DataFragment();
		Bundle args=new Bundle();
		args.putInt("index",index);
		args.putInt("length", length);
		frag.setArguments(args);
		return frag;
	}
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		// With no container there is nothing to attach to, so no view is built.
		if (container == null)
		{
			return null;
		}
		
		
		ListView result = new ListView(this.getActivity());
		ArrayList items=new ArrayList();
		// Worked example: with index 2 and length 4, row i gets serviceNames[(2+i)%4], so entries
		// 2, 3, 0, 1 in that order, while selectedIndex stays 0..3; serviceNames needs at least
		// length entries.
		for (int i = 0; i < getArguments().getInt("length"); i++) 
		{
			FilterState fs=new FilterState();
			fs.setSelectedIndex(i);
			fs.setSelectedValue(FilterState.serviceNames[(getArguments().getInt("index") + i) % getArguments().getInt("length")]);
			items.add(fs);
		}
		result.setAdapter(new TypeListAdapter(this.getActivity(),items));
		result.setHorizontalScrollBarEnabled(false);
		result.setVerticalScrollBarEnabled(false); 
		result.setOnItemClickListener(new DataItemClickListener(this, items));
		return result;
	}
	
	@Override
    public void onAttach(Activity activity)
    {
        super.onAttach(activity);
       
        try
        {
        	listener = (SelectionListener) getActivity();
        } 
        catch(ClassCastException ex) 
        {
            throw new ClassCastException(activity.toString() + "must implement onTypeSelectedListener");
        }
    }
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		typeLayout = (LinearLayout) this.getActivity().findViewById(R.id.LL_choosetype);
		context = getActivity().getApplicationContext();
	}

}
