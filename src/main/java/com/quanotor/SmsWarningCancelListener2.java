/*
 * Cancel listener that closes the SMS default-app warning activity whenever its dialog is
 * cancelled, for example by the back key.
 */
package com.quanotor;

import android.content.DialogInterface;

class SmsWarningCancelListener2 implements DialogInterface.OnCancelListener {

    final SmsDefaultAppWarning warning;

    SmsWarningCancelListener2(SmsDefaultAppWarning warning) {
        this.warning = warning;
    }

    public void onCancel(DialogInterface dialog) {
        warning.finish();
    }
}
