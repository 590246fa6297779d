/*
 * Dialog button handler that removes dialog 0, lets SmsDefaultAppWarning record the dismissal, and
 * then finishes the warning activity, in that order.
 */
package com.quanotor;

import android.content.DialogInterface;

class SmsWarningClickListener implements DialogInterface.OnClickListener {
    final SmsDefaultAppWarning warning;

    SmsWarningClickListener(SmsDefaultAppWarning warning) {
        this.warning = warning;
    }

    public void onClick(DialogInterface dialog, int which) {
        warning.removeDialog(0);
        SmsDefaultAppWarning.onWarningDismissed(warning);
        warning.finish();
    }
}
