/*
 * Handles a tap on a call-history row's icon: it opens the activity's number chooser for that
 * row's contact and records an analytics event.
 */
package com.telmerex.ringvisit.view;

import android.util.Log;
import android.view.View;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.modle.CallHistoryBean;
import com.umeng.analytics.MobclickAgent;

class CallHistoryClickListener implements View.OnClickListener {

    final CallHistoryAdapter adapter;
    
    private final int position;
    CallHistoryClickListener(CallHistoryAdapter adapter,int pos){
        this.adapter = adapter;
        this.position = pos;
    }
    
    @Override
    public void onClick(View v) {

        // Clearing the field first means showNumberChooser is always passed null, not the earlier
        // dialog.
        adapter.callDialog = null;
        // The cast requires the adapter's activity to be a BaseActivity; any other type throws
        // ClassCastException.
        adapter.callDialog = ((BaseActivity)adapter.activity).showNumberChooser(
        		adapter.callDialog, 
        		((CallHistoryBean)adapter.items.get(position)).getContactNum(), 
				((CallHistoryBean)adapter.items.get(position)).getContactId(), 
				((CallHistoryBean)adapter.items.get(position)).getContactName());
        MobclickAgent.onEvent(adapter.activity, "CallHistoryClick");
		Log.e("MobclickAgent", "CallHistoryClick");
    
    }
}
