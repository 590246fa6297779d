/*
 * Dialog click listener that removes dialog 33 from the VerifySms activity, whichever button was
 * pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifyDialogDismissListener implements DialogInterface.OnClickListener {
    final VerifySms verifySms;

    VerifyDialogDismissListener(VerifySms verifier) {
        this.verifySms = verifier;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.verifySms.removeDialog(33);
    }
}
