/*
 * Dialog click handler that removes VerifyNumber's dialog with id 109 when clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class VerifyNumberDismissListener implements DialogInterface.OnClickListener {

    final VerifyNumber verifyNumber;

    VerifyNumberDismissListener(VerifyNumber verifyNumber) {
        this.verifyNumber = verifyNumber;
    }

    @Override
    public void onClick(final DialogInterface dialog, final int which) {
        verifyNumber.removeDialog(109);
    }
}
