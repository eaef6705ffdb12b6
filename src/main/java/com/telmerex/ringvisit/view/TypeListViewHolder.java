/*
 * Holds the single name TextView of a type_list_item row for reuse.
 */
package com.telmerex.ringvisit.view;

import android.widget.TextView;

class TypeListViewHolder {
    TextView name;
    
    final TypeListAdapter adapter;
    
    TypeListViewHolder(TypeListAdapter adapter){
        this.adapter = adapter;
    }
    
}
