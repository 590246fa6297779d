/*
 * On any button press, removes dialog 1, calls clearDefaultSmsApp on the SmsDefaultAppWarning
 * activity, then finishes that activity, in this order.
 */
package com.quanotor;

import android.content.DialogInterface;

class SmsDefaultAppDialogListener implements DialogInterface.OnClickListener {
    final SmsDefaultAppWarning warning;

    SmsDefaultAppDialogListener(SmsDefaultAppWarning a) {
        this.warning = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.warning.removeDialog(1);
        SmsDefaultAppWarning.clearDefaultSmsApp(this.warning);
        this.warning.finish();
    }
}
