package com.quanotor;

import android.text.Editable;
import android.text.TextWatcher;

/**
 * Lets the search be confirmed only when there is something to search for.
 */
class SearchTextWatcher implements TextWatcher {
    final SearchTextDialog dialog;

    SearchTextWatcher(SearchTextDialog dialog) {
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
        this.dialog.findViewById(R.id.ok_btn).setEnabled(s.toString().trim().length() > 0);
    }
}
