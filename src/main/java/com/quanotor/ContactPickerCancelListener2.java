/*
 * Cancel callback for a ContactPicker dialog that removes dialog id 1 from the picker whenever the
 * user cancels it.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerCancelListener2 implements DialogInterface.OnCancelListener {
    final ContactPicker picker;
    
    ContactPickerCancelListener2(final ContactPicker contactPicker) {
        super();
        this.picker = contactPicker;
    }
    
    public void onCancel(final DialogInterface dialogInterface) {
        this.picker.removeDialog(1);
    }
}
