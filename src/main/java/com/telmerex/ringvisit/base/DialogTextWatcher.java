/*
 * Copies the field into CommonDialog's result text after every change, so the stored text is
 * always the whole content and not just the edited part; the other two hooks do nothing.
 */
package com.telmerex.ringvisit.base;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Keeps the dialog's result text equal to what is typed into its EditText (read with
 * getResultText / BaseActivity.getDialogContent).
 */
class DialogTextWatcher implements TextWatcher {

    final CommonDialog dialog;

    DialogTextWatcher(CommonDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Deleting everything stores an empty string rather than leaving the old text.
        dialog.setResultText(s.toString());
    }
}
