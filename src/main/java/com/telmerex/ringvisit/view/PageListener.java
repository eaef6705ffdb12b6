/*
 * Callback for a selected position and for the kind list being created.
 */
package com.telmerex.ringvisit.view;

public interface PageListener {
	public void onItemSelected(int position);

	public void onKindListCreated();
}
