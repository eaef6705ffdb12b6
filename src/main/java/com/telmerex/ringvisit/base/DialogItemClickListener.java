package com.telmerex.ringvisit.base;

import android.view.View;
import android.widget.AdapterView;

class DialogItemClickListener implements android.widget.AdapterView.OnItemClickListener {
    final BaseActivity activity;
    private final String items[];
    private final String title;
    private final String subtitle;

    DialogItemClickListener(BaseActivity basearactivity, String as[], String s, String s1) {
        super();
        activity = basearactivity;
        items = as;
        title = s;
        subtitle = s1;
    }

    @Override
    public void onItemClick(AdapterView adapterview, View view, int i, long l) {
        // Position i indexes items, which must follow the dialog's row order. Row id 999 only
        // closes callDialog; the other rows dial, passing title and subtitle to callPhone.
        if (l != 999L) {
            activity.closeDialog(((BaseActivity) activity).callDialog);
            activity.callPhone(items[i], title, subtitle);
        } else {
            activity.closeDialog(((BaseActivity) activity).callDialog);
        }
    }
}
