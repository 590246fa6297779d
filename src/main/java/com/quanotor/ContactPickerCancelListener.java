/*
 * Cancel handler for a ContactPicker dialog: when the dialog is cancelled, it asks the picker to
 * remove dialog id 2.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerCancelListener
    implements android.content.DialogInterface.OnCancelListener
{

    final ContactPicker picker;

    ContactPickerCancelListener(ContactPicker contactPicker)
    {
        picker = contactPicker;
    }

    @Override
    public void onCancel(DialogInterface dialoginterface)
    {
        picker.removeDialog(2);
    }
}
