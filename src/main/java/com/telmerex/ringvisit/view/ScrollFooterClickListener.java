/*
 * Forwards footer clicks to the owning MainScrollView's listener, which must be set before any
 * click, since it is called without a null check.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

class ScrollFooterClickListener implements View.OnClickListener{
	final MainScrollView owner;
	
	ScrollFooterClickListener(MainScrollView owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.listener.onClickFooter(v);
		
	}

}
