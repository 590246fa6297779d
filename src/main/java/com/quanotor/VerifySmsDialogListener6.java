/*
 * Dialog button handler that, on any button, removes VerifySms's managed dialog with id 32 so that
 * its next display builds a new dialog.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifySmsDialogListener6 implements DialogInterface.OnClickListener {

    final VerifySms activity;

    VerifySmsDialogListener6(VerifySms verifysms) {
        activity = verifysms;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        activity.removeDialog(32);
    }
}
