package com.telmerex.ringvisit.view;

/**
 * Receives a category and a subcategory, both passed as strings.
 */
public interface OnValuePickedListener {
    void onValuePicked(String category, String subcategory);
}
