/*
 * Dialog button handler that only removes managed dialog 22 from RegisterPhone, whichever button
 * was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class RegisterPhoneDialogListener3 implements DialogInterface.OnClickListener {
    final RegisterPhone phone;

    RegisterPhoneDialogListener3(RegisterPhone a) {
        this.phone = a;
    }

    public void onClick(DialogInterface dialog, int which) {
        this.phone.removeDialog(22);
    }
}
