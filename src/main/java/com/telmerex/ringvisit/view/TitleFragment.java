/*
 * Category list that drives a detail pane. It builds one FilterState row per category name. A
 * click checks the row, swaps a DataFragment for that position into R.id.details and tells the
 * host activity through SelectionListener. shownPosition and checkedPosition survive recreation
 * through the saved-state bundle.
 */
package com.telmerex.ringvisit.view;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.telmerex.ringvisit.R;

import java.util.ArrayList;
import java.util.List;

public class TitleFragment extends ListFragment {
	
	SelectionListener listener;
	/**
	 * -1 matches no row, so the first showDetail always installs a detail fragment.
	 */
	int shownPosition = -1;
	int checkedPosition = 0;
	
	@Override
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		
		// Check that the activity is implement the callback interface
		try {
			// Rethrowing with a message makes a host that lacks SelectionListener fail at attach
			// time rather than at the first click.
			listener = (SelectionListener) getActivity();
		} catch (ClassCastException e) {
			throw new ClassCastException(activity.toString() + "must implement onTypeSelectedListener");

		}
	}
	
	@Override
	public void onListItemClick(ListView l, View v, int position, long id) {
		showDetail(position);
		listener.setChecked(position,true);
	}
	
	public void showDetail(int index) {
		checkedPosition = index;
		getListView().setItemChecked(checkedPosition, true);
		// Selecting the row that is already shown skips the fragment transaction.
		if(checkedPosition != shownPosition) {
			DataFragment details = DataFragment.newInstance(checkedPosition, FilterState.serviceNames.length);
			FragmentTransaction ft = getFragmentManager().beginTransaction();
			ft.replace(R.id.details, details);
			ft.commit();
			shownPosition = checkedPosition;
		}
	}
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		this.getListView().setHorizontalScrollBarEnabled(false);
		this.getListView().setVerticalScrollBarEnabled(false);
		getListView().setSelector(new ColorDrawable(Color.TRANSPARENT));
		List<FilterState> data = new ArrayList<FilterState>();
		// i is always below the array length, so each row's value is categoryNames[i] and its
		// index is i.
		for (int i=0; i<FilterState.categoryNames.length; i++) {
			FilterState state = new FilterState();
			state.setSelectedIndex(i);
			state.setSelectedValue(FilterState.categoryNames[i % FilterState.categoryNames.length]);
			data.add(state);
		}
		
		setListAdapter(new TypeTitleAdapter(getActivity(), data));
		// Restored after the adapter is set; on a fresh start the defaults -1 and 0 stay.
		if(savedInstanceState != null) {
			shownPosition = savedInstanceState.getInt("show", -1);
			checkedPosition = savedInstanceState.getInt("check", 0);
		}
		getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	}
	
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		outState.putInt("show", shownPosition);
		outState.putInt("check", checkedPosition);
	}

}
