/*
 * Closes the SearchTextDialog given at construction whenever the view it listens to is clicked.
 */
package com.quanotor;

import android.view.View;

class DialogDismissClickListener implements View.OnClickListener {
    final SearchTextDialog dialog;

    DialogDismissClickListener(SearchTextDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        this.dialog.dismiss();
    }
}
