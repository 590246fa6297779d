/*
 * On a dialog button press, discards managed dialog 1 and reports the acceptance through
 * onWarningAccepted. Only then does it finish the warning activity, so the callback runs while the
 * activity is still alive.
 */
package com.quanotor;

import android.content.DialogInterface;

class SmsWarningDialogListener implements DialogInterface.OnClickListener {

    final SmsDefaultAppWarning warning;

    SmsWarningDialogListener(SmsDefaultAppWarning warning) {
        this.warning = warning;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        warning.removeDialog(1);
        SmsDefaultAppWarning.onWarningAccepted(warning);
        warning.finish();
    }
}
