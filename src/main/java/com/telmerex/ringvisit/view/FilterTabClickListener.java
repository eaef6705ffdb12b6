/*
 * Toggles one tab's drop-down. On every click it asks the bar for a new fragment. Then, in one
 * transaction, it removes this tab's fragment if the indicator was up or adds the new one if it
 * was down. It also closes the other two tabs and removes their fragments before committing. The
 * fragment tags are "distance", "type" (with "second" also removed for the kind tab) and "order".
 */
package com.telmerex.ringvisit.view;

import android.support.v4.app.Fragment;
import android.view.View;
import android.widget.TextView;

import com.telmerex.ringvisit.MerchantListActivity;
import com.telmerex.ringvisit.R;

/**
 * Description: 筛选tab点击监听.
 * 
 */
class FilterTabClickListener implements android.view.View.OnClickListener {
    final FilterTabBar owner;
    private ArrowImageView mark;
    private TextView textView;
    /**
     * Set from the constructor, but replaced on every click by a fragment from createFragment.
     */
    private Fragment fragment;
    private int index;

    public FilterTabClickListener(FilterTabBar owner, TextView textView,
            ArrowImageView mark, Fragment fragment, int index) {
        this.owner = owner;
        this.textView = textView;
        this.mark = mark;
        this.index = index;
        this.fragment = fragment;
    }

    @Override
    public void onClick(View v) {

		// Requires the owner's activity to be a MerchantListActivity; otherwise the cast throws.
		android.support.v4.app.FragmentManager fm = ((MerchantListActivity) owner.activity).getSupportFragmentManager();
        android.support.v4.app.FragmentTransaction ft =  fm.beginTransaction();

        // All three branches ask the bar for a fragment, even when this click closes the tab; any
        // other index keeps the fragment passed to the constructor.
        if(index == 0){
        	fragment = owner.createFragment(index);
        } 
        else if(index == 1){
        	fragment = owner.createFragment(index);
        }
        else if(index == 2){
        	fragment = owner.createFragment(index);
        }

        // The indicator's direction is the only record of whether this tab is open: up means open,
        // so this click closes it.
        if (mark.isArrowUp()) {//如果我点击的转向上，向下
            mark.showDown();
            if(ft != null){
            	if(index == 0){
            		if(fm.findFragmentByTag("distance") != null){
            			ft.remove(fm.findFragmentByTag("distance"));
            		}
            	}
            	else if(index == 1){
            		if(fm.findFragmentByTag("type") != null){
            			ft.remove(fm.findFragmentByTag("type"));
            		}
            		// The kind tab can also have a fragment tagged "second" in the container, and
            		// it is removed together with "type".
            		if(fm.findFragmentByTag("second")!= null){
            			ft.remove(fm.findFragmentByTag("second"));
            		}
            	}
            	else if(index == 2){
            		if(fm.findFragmentByTag("order") != null){
            			ft.remove(fm.findFragmentByTag("order"));
            		}
            	}
                // Hides the arrow under the tab once its drop-down is closed.
                owner.getTabs()[index].arrow.setVisibility(View.GONE);
            }
        	
        } 
        else {//映射成向上
            mark.showUp();
            if(ft != null){
               	if(index == 0){
               		// Adds the new fragment to lay_fragment_container under this tab's tag, which
               		// the close branches later use to find and remove it.
               		ft.add(R.id.lay_fragment_container, fragment,"distance");
            	}
               	else if(index == 1){
               		ft.add(R.id.lay_fragment_container, fragment,"type");
            	}
               	else if(index == 2){
               		ft.add(R.id.lay_fragment_container, fragment,"order");
            	}
            	
	            owner.getTabs()[index].arrow.setVisibility(View.VISIBLE);
	            // Written only when a tab opens, so after a close these still point to the last
	            // opened tab.
	            owner.currentFragment = fragment;
	            owner.currentTab = owner.getTabs()[index];
	            
            }
        }

        //左
        if(index != 0){
	        //置为向下
	        owner.getTabs()[0].getMark().showDown();
	        // Resetting every other tab keeps at most one drop-down open. Example: with the order
	        // tab open, a click on tab 0 adds "distance", then resets the indicators of tabs 1 and
	        // 2 and removes "type", "second" and "order".
	        owner.getTabs()[0].arrow.setVisibility(View.GONE);
	        if(ft != null){
	        	if(fm.findFragmentByTag("distance") != null){
	        		ft.remove(fm.findFragmentByTag("distance"));
	        	}
	        }
	        
        }

        //中
        if(index != 1){
	        //置为向下
	        owner.getTabs()[1].getMark().showDown();
	        owner.getTabs()[1].arrow.setVisibility(View.GONE);
	        if(ft != null){
	        	if(fm.findFragmentByTag("type") != null){
	        		ft.remove(fm.findFragmentByTag("type"));
	        	}
	        	if(fm.findFragmentByTag("second")!= null){
	        		ft.remove(fm.findFragmentByTag("second"));
	        	}
	        }
        }
        //右
        if(index != 2){
 	        //置为向下
 	        owner.getTabs()[2].getMark().showDown();
 	        owner.getTabs()[2].arrow.setVisibility(View.GONE);
 	        if(ft != null){
 	        	if(fm.findFragmentByTag("order") != null){
 	        		ft.remove(fm.findFragmentByTag("order"));
 	        	}
 	        }
         }
        

        // All adds and removes take effect in this one commit, so switching tabs swaps fragments
        // in a single step.
        if(ft != null){
        	ft.commit();
        }
    }
}
