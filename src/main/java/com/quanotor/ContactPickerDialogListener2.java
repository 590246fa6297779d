/*
 * On a dialog button press, discards the picker's managed dialog with id 3 so it is built afresh
 * the next time it is shown.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerDialogListener2 implements DialogInterface.OnClickListener {

    final ContactPicker picker;

    ContactPickerDialogListener2(ContactPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.removeDialog(3);
    }
}
