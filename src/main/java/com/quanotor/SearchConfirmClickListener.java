/*
 * Confirms the search dialog: hands the field's text, trimmed of surrounding spaces, to the
 * dialog's search source, then closes the dialog.
 */
package com.quanotor;

import android.view.View;

class SearchConfirmClickListener implements View.OnClickListener {
    final SearchTextDialog dialog;

    SearchConfirmClickListener(SearchTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        SearchTextDialog.getSearchSource(this.dialog).onStringReceived(this.dialog.searchField.getText().toString().trim());
        this.dialog.dismiss();
    }
}
