package com.telmerex.ringvisit;

import android.view.View;
import android.widget.AdapterView;

import com.telmerex.ringvisit.modle.DefaultDao;

import java.util.Map;

class SearchHistoryItemClickListener implements AdapterView.OnItemClickListener {
    final MainSearchActivity activity;

    SearchHistoryItemClickListener(MainSearchActivity mainsearchactivity) {
        activity = mainsearchactivity;
    }

    /**
     * Rows are offset by one: row i maps to historyData entry i - 1. Row size + 1 clears all
     * history and hides the list.
     */
    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        if(i == activity.historyData.size() + 1) {
            DefaultDao.getInstance(activity.context).deleteAllSearchHistory();
            activity.historyData.clear();
            activity.historyList.setVisibility(8);
        } else {
            String keyword = (String)((Map)activity.historyData.get(i - 1)).get("keyword");
            activity.searchEdit.setText(keyword);
            // Puts the cursor at the end and saves the text as lastKeyword before the search
            // starts.
            activity.searchEdit.setSelection(keyword.length());
            String text = activity.searchEdit.getText().toString();
            activity.lastKeyword = text;
            activity.startSearch();
        }
    }
}
