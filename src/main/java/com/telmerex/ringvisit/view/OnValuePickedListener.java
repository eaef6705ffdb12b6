package com.telmerex.ringvisit.view;

/**
 * Receives the "id" and "name" of the picked row.
 */
public interface OnValuePickedListener {
    void onValuePicked(String id, String name);
}
