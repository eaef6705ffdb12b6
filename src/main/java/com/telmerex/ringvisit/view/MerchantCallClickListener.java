/*
 * When a merchant row's call button is tapped, reads the row's shopid, name and tel from the
 * adapter's JSON. It then shows a number chooser through whichever base activity type hosts the
 * list and records an analytics event.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

import com.telmerex.ringvisit.base.BaseActivity;
import com.telmerex.ringvisit.base.BaseFragmentActivity;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONException;

class MerchantCallClickListener implements View.OnClickListener {

    final MerchantAdapter adapter;
    
    private final int position;
    MerchantCallClickListener(MerchantAdapter adapter,int pos){
        this.adapter = adapter;
        this.position = pos;
    }
    
    @Override
    public void onClick(View v) {
        
        // Nulling the field first means the chooser is always handed null instead of an earlier
        // dialog.
        adapter.callDialog = null;
        try {
        	// A missing shopid or name throws JSONException. It is printed, and the tap ends with
        	// no dialog.
        	String shopId = adapter.data.getJSONObject(position).getString("shopid");
			String shopName=adapter.data.getJSONObject(position).getString("name");
        	// Without a tel key nothing is shown or logged, and callDialog stays null.
        	if(adapter.data.getJSONObject(position).has("tel")){
	        	  String tel=adapter.data.getJSONObject(position).getString("tel");
	        	  // The list is a BaseFragmentActivity, the search a BaseActivity.
	        	  if (adapter.context instanceof BaseFragmentActivity) {
	        		  adapter.callDialog = ((BaseFragmentActivity)adapter.context).showNumberChooser(
	        				  adapter.callDialog, tel, shopId, shopName);
	        	  } else {
	        		  adapter.callDialog = ((BaseActivity)adapter.context).showNumberChooser(
	        				  adapter.callDialog, tel, shopId, shopName);
	        	  }
	        	  MobclickAgent.onEvent(adapter.context, "callFromShopList");
        	}
		} catch (JSONException e) {
			e.printStackTrace();
		}
    
    }
}
