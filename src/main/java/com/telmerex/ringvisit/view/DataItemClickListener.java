/*
 * Turns a tap on a filter row into a message with what 1 that carries the row's FilterState. The
 * message goes through the fragment's handler, which applies the selection.
 */
package com.telmerex.ringvisit.view;

import android.os.Message;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class DataItemClickListener implements AdapterView.OnItemClickListener {
    final DataFragment fragment;
    private final List items;
    DataItemClickListener(DataFragment fragment,List items){
        this.fragment = fragment;
        this.items = items;
    }
    
    @Override
    public void onItemClick(AdapterView parent, View view, int position,
            long id) {
        
        Log.e("devuser",((FilterState)items.get(position)).getSelectedValue());
        
        Message message = new Message();
        
        message.what = 1;
        
        message.obj = items.get(position);
        
        // If there is no handler, the tap is only logged.
        if(fragment.handler!=null){
            
            fragment.handler.sendMessage(message);
            
        }
    }
}
