/*
 * Callbacks for a refresh request and a load-more request.
 */
package com.telmerex.ringvisit.view;

public interface XListViewListener {
	public void onRefresh();
	public void onLoadMore();
}
