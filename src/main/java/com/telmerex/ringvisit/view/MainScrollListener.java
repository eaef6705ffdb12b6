/*
 * Callbacks for scroll changes and for header and footer clicks.
 */
package com.telmerex.ringvisit.view;

import android.view.View;

public interface MainScrollListener {
	void onScrolled(int l, int t, int oldl, int oldt);
	void onClickFooter(View footer);
	void onClickHeader(View header);
}
