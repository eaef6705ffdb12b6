/*
 * Checks the item at index; DataHandler calls it with forceUpdate false.
 */
package com.telmerex.ringvisit.view;

public interface SelectionListener {
	public void setChecked(int index, boolean forceUpdate);
}
