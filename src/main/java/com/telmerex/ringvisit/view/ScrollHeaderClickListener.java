/*
 * Forwards header clicks to the owning MainScrollView's listener, which must be set before any
 * click, since it is called without a null check.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

class ScrollHeaderClickListener implements View.OnClickListener{
	final MainScrollView owner;
	
	ScrollHeaderClickListener(MainScrollView owner) {
		this.owner = owner;
	}
	@Override
	public void onClick(View v) {
		owner.listener.onClickHeader(v);
		
	}

}
