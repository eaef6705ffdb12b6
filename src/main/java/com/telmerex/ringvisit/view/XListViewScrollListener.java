/*
 * Adds to the standard list scroll callbacks one that receives the view at the current index.
 */
package com.telmerex.ringvisit.view;

import android.view.View;
import android.widget.AbsListView;

public interface XListViewScrollListener extends AbsListView.OnScrollListener{
	public void onScrollView(View currentIndexView);
}
