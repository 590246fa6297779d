/*
 * Dialog button handler that removes dialog 22 from the phone registration screen and passes the
 * stored number to its handleNumberError method.
 */
package com.quanotor;

import android.content.DialogInterface;

class RegisterRetryListener implements DialogInterface.OnClickListener {
    final RegisterPhone phone;
    final String number;

    RegisterRetryListener(RegisterPhone phone, String number) {
        this.phone = phone;
        this.number = number;
    }

    public void onClick(DialogInterface dialog, int which) {
        phone.removeDialog(22);
        phone.handleNumberError(number);
    }
}
