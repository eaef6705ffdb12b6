/*
 * Receives the id and name of a picked order entry.
 */
package com.telmerex.ringvisit.view;

public interface OnFilterPickListener {
    void onFilterPicked(String orderId, String orderName);
}
