/*
 * Holds the four child views of a favorites row, so a recycled row is rebound without new lookups.
 */
package com.telmerex.ringvisit.view;

import android.widget.RelativeLayout;
import android.widget.TextView;

class FavoritesViewHolder {
    TextView name;
    TextView type;
    TextView address;
    RelativeLayout dialButton;
    
    final FavoritesAdapter adapter;
    
    FavoritesViewHolder(FavoritesAdapter adapter){
        this.adapter = adapter;
    }
    
}
