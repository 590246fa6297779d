/*
 * Dialog button handler for the Advanced screen that sends the pressed button's index, as text, to
 * App.logToUi and does nothing else.
 */
package com.quanotor;

import android.content.DialogInterface;

class AdvancedDialogListener implements DialogInterface.OnClickListener {
    final Advanced owner;

    AdvancedDialogListener(Advanced advanced) {
        owner = advanced;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        App.logToUi(String.valueOf(i));
    }
}
