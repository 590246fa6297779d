/*
 * Cancel callback for a ContactPicker dialog that removes dialog id 3 from the picker whenever the
 * user cancels it.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerExitListener implements DialogInterface.OnCancelListener {
    final ContactPicker picker;
    
    ContactPickerExitListener(final ContactPicker contactPicker) {
        super();
        this.picker = contactPicker;
    }
    
    public void onCancel(final DialogInterface dialogInterface) {
        this.picker.removeDialog(3);
    }
}
