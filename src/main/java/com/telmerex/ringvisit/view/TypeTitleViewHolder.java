/*
 * Holds the single name TextView of a type_list_title row for reuse.
 */
package com.telmerex.ringvisit.view;

import android.widget.TextView;

class TypeTitleViewHolder {
    TextView name;
    
    final TypeTitleAdapter adapter;
    
    TypeTitleViewHolder(TypeTitleAdapter adapter){
        this.adapter = adapter;
    }
    
}
