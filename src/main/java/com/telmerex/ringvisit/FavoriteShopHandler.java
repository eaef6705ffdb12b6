/*
 * Message handler for the favorite shop screen; it hands every message to the base Handler and
 * acts on no message code of its own.
 */
package com.telmerex.ringvisit;

import android.os.Handler;
import android.os.Message;

class FavoriteShopHandler extends Handler {

	final MyFavoriteShopActivity activity;
	
	FavoriteShopHandler(MyFavoriteShopActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message message) {
		super.handleMessage(message);
		switch(message.what) {
		}    
	}
}
