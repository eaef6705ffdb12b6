/*
 * Opens the host activity's number chooser with the tapped favorite's number, id and name, and
 * stores the returned dialog on the adapter.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.FavoritesBean;

class FavoritesDialClickListener implements View.OnClickListener {

    final FavoritesAdapter adapter;
    
    private final int position;
    FavoritesDialClickListener(FavoritesAdapter adapter,int pos){
        this.adapter = adapter;
        this.position = pos;
    }
    
    @Override
    public void onClick(View v) {
        
        // Nulling the field first means the chooser always receives null. The context must be a
        // BaseActivity or the cast throws.
        adapter.callDialog = null;
        
        adapter.callDialog = ((BaseActivity)adapter.context).showNumberChooser(adapter.callDialog, 
        		((FavoritesBean)adapter.items.get(position)).getContactnum(),
        		 ((FavoritesBean)adapter.items.get(position)).getContactid(),
        		 ((FavoritesBean)adapter.items.get(position)).getContactname());
    
    }
}
