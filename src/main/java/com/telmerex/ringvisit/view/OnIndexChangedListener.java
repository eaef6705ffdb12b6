/*
 * Callback that receives a single new index value.
 */
package com.telmerex.ringvisit.view;

public interface OnIndexChangedListener {
    void onIndexChanged(int index);
}
