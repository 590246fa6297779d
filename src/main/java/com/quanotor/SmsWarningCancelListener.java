/*
 * Cancel callback for a dialog on the SmsDefaultAppWarning screen. Cancelling the dialog finishes
 * that whole screen.
 */
package com.quanotor;

import android.content.DialogInterface;

class SmsWarningCancelListener implements DialogInterface.OnCancelListener {
    final SmsDefaultAppWarning warning;

    SmsWarningCancelListener(SmsDefaultAppWarning smsDefaultAppWarning) {
        this.warning = smsDefaultAppWarning;
    }

    public void onCancel(DialogInterface dialogInterface) {
        this.warning.finish();
    }
}
