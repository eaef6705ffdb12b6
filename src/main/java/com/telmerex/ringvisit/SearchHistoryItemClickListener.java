/*
 * Handles taps in MainSearchActivity's search history list. The row after the last entry clears
 * all history and hides the list, and any other row reruns its keyword as a search.
 */
package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.DefaultDao;

import java.util.Map;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final MainSearchActivity activity;

    SearchHistoryItemClickListener(MainSearchActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long id) {
        // Rows are shifted by one against historyData. With 3 entries, positions 1 to 3 map to
        // indices 0 to 2, and position 4 clears the history.
        if(position == activity.historyData.size() + 1) {
            DefaultDao.getInstance(activity.context).deleteAllSearchHistory();
            activity.historyData.clear();
            activity.historyList.setVisibility(View.GONE);
        } else {
            String keyword = (String)((Map)activity.historyData.get(position - 1)).get("keyword");
            activity.searchEdit.setText(keyword);
            activity.searchEdit.setSelection(keyword.length());
            activity.lastKeyword = activity.searchEdit.getText().toString();
            activity.startSearch();
        }
    }
}
