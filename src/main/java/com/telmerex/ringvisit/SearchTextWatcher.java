/*
 * Reacts after each edit of MainSearchActivity's keyword field by toggling that activity's views
 * directly. It reads and writes clearButton, lastKeyword, loadingLayout, searchList, historyList
 * and historyData, so these must be set before the first edit.
 */
package com.telmerex.ringvisit;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * Shows the clear button while the keyword has text. An emptied keyword brings back the history
 * list in place of the results and forgets the last keyword, so the same word can be searched
 * again.
 */
class SearchTextWatcher implements TextWatcher {

    final MainSearchActivity activity;

    SearchTextWatcher(MainSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Any text at all, including only spaces, counts as non-empty.
        if (s.length() > 0) {
            activity.clearButton.setVisibility(View.VISIBLE);
        } else {
            activity.clearButton.setVisibility(View.GONE);
            activity.lastKeyword = "";
            // The loading view and the results are both hidden, so at most the history list
            // remains visible.
            activity.loadingLayout.setVisibility(View.GONE);
            activity.searchList.setVisibility(View.GONE);
            // A cleared history stays hidden.
            activity.historyList.setVisibility(activity.historyData.isEmpty() ? View.GONE : View.VISIBLE);
        }
    }
}
