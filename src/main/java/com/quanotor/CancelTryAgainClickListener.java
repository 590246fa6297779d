/*
 * Dialog button handler that removes VerifyNumber's managed dialog 109, so the next showDialog for
 * that id creates it anew rather than reusing the old one.
 */
package com.quanotor;

import android.content.DialogInterface;

class CancelTryAgainClickListener implements DialogInterface.OnClickListener {
    final VerifyNumber verifyNumber;

    CancelTryAgainClickListener(VerifyNumber verifyNumber) {
        this.verifyNumber = verifyNumber;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.verifyNumber.removeDialog(109);
    }
}
