/*
 * Handles messages sent by DataItemClickListener. For what 1 it passes the FilterState's selected
 * index to the fragment's listener with forceUpdate false, and it ignores other codes.
 */
package com.telmerex.ringvisit.view;

import android.os.Handler;
import android.os.Message;

class DataHandler extends Handler {
    final DataFragment fragment;
    
    DataHandler(DataFragment fragment){
        this.fragment = fragment;
    }
    @Override
    public void handleMessage(Message msg)
    {
        switch (msg.what)
        {
        case 1:
            FilterState filterState=(FilterState)msg.obj;
            fragment.listener.setChecked(filterState.getSelectedIndex(),false);
            break;
        default:
            break;
        }
    }
}
