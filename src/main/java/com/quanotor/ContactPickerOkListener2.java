/*
 * Handles the OK button of a ContactPicker dialog. It returns the intent from
 * ContactPicker.getChatIntent with result code -1 (RESULT_OK), removes dialog 3 and finishes the
 * picker.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerOkListener2 implements DialogInterface.OnClickListener {
	final ContactPicker picker;
    
    ContactPickerOkListener2(ContactPicker contactpicker) {
        super();
        this.picker = contactpicker;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i) {
        picker.setResult(-1, ContactPicker.getChatIntent(picker));
        picker.removeDialog(3);
        picker.finish();
    }
}
