/*
 * On any click, asks Advanced to show dialog id 2, whichever view was clicked.
 */
package com.quanotor;

import android.view.View;

class ShowDialogListener implements View.OnClickListener {
    final Advanced advanced;

    ShowDialogListener(final Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(final View v) {
        advanced.showDialog(2);
    }
}
