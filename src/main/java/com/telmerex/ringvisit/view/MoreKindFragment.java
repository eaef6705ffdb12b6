/*
 * Single-choice list of kinds that marks the selected row with an "ischecked" entry in that item's
 * Map. newInstance marks the starting row and packs the list into the arguments. onActivityCreated
 * reads them back, builds a KindFirstAdapter and takes the host activity as its PageListener. A
 * click moves the mark between maps and reports the new position to that listener; the selected
 * row is kept in a static field that all instances share.
 */
package com.telmerex.ringvisit.view;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.telmerex.ringvisit.R;

import java.util.ArrayList;
import java.util.Map;

public class MoreKindFragment extends ListFragment{
	private PageListener kindListener;
	private int index=0;
	private ArrayList items=null;
	/**
	 * Static and set by newInstance, so creating a second fragment overwrites the first one's
	 * selection.
	 */
	static int selectedIndex=0;
	private static MoreKindFragment instance=null;
	
	public static MoreKindFragment newInstance(int index,ArrayList items){
		// Clearing the field first means every call builds a new fragment.
		instance=null;
		if(instance==null){
			instance=new MoreKindFragment();
			Bundle bundle=new Bundle();
			bundle.putInt("index", index);
			// Mutates the caller's map in place. With a null or empty list no "items" argument is
			// stored, so onActivityCreated reads null items.
			if(items!=null&&items.size()>0){
				Map map=(Map) items.get(index);
				map.put("ischecked", true);
				items.set(index, map);
				bundle.putSerializable("items", items);
			}
			instance.setArguments(bundle);
		    selectedIndex=index;
		}
		return instance;
	}
	
	@Override  
	public void onListItemClick(ListView l, View v, int position, long id) {  
	    super.onListItemClick(l, v, position, id);  
	    // Clicking the already selected row does nothing. Example with row 0 selected and row 2
	    // clicked: map 0 gets ischecked false, map 2 gets true, the list goes back to the adapter
	    // and the listener receives 2.
	    if(position!=selectedIndex){
	    	KindFirstAdapter adapter=(KindFirstAdapter) this.getListAdapter();
		    ArrayList list=adapter.getItems();
	    	Map map=(Map) list.get(selectedIndex);
			map.put("ischecked", false);
			list.set(selectedIndex, map);
			
			map=(Map) list.get(position);
			map.put("ischecked", true);
			list.set(position, map);
			
			adapter.setItems(list);
			
		    selectedIndex=position;
		    // If kindListener was left null, the exception from this call is caught here and the
		    // click still completes.
		    try {
		    	kindListener.onItemSelected(position);
			} catch (Exception e) {  
				e.printStackTrace();  
			}
	    }
	    
	}  
	
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {  
	  super.onActivityCreated(savedInstanceState);
	  Bundle bundle=this.getArguments();
	  items=(ArrayList) bundle.getSerializable("items");
	  index=bundle.getInt("index");
	  this.getListView().setBackgroundColor(getResources().getColor(R.color.more_kind_first_background));
	  this.getListView().setHorizontalScrollBarEnabled(false);
	  this.getListView().setVerticalScrollBarEnabled(false);
	  this.getListView().setDivider(getResources().getDrawable(R.drawable.fragment_list_line));
	  this.getListView().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
	  this.getListView().setCacheColorHint(getResources().getColor(R.color.transfer));
	  // The cast assumes the list view's layout parameters are FrameLayout parameters.
	  FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) this.getListView().getLayoutParams();
		layoutParams.width = FrameLayout.LayoutParams.MATCH_PARENT;
		layoutParams.height = FrameLayout.LayoutParams.MATCH_PARENT;
		this.getListView().setLayoutParams(layoutParams);
	  KindFirstAdapter adapter = new KindFirstAdapter(getActivity(), items);
	  this.setListAdapter(adapter);
	  adapter.notifyDataSetChanged();  
	  this.getListView().post(new ScrollToPositionTask(this));
	  try {
		  // The host activity must implement PageListener. Otherwise the cast fails, onKindListCreated is
		  // skipped and kindListener stays null.
		  kindListener=(PageListener) getActivity();
	      kindListener.onKindListCreated();
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	}
	
	public int getSelectedIndex(){
		return selectedIndex;
	}

}
