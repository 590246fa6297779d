/*
 * Dialog button handler that marks the next Conversation as opened from the picker, starts the
 * picker's result intent, removes dialog 1 and finishes the picker.
 */
package com.quanotor;

import android.content.DialogInterface;

class ContactPickerDialogListener implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    ContactPickerDialogListener(ContactPicker contactPicker) {
        this.picker = contactPicker;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        // Set before startActivity so the flag is already in place when the conversation starts.
        Conversation.openedFromPicker = true;
        this.picker.startActivity(ContactPicker.getResultIntent(this.picker));
        this.picker.removeDialog(1);
        this.picker.finish();
    }
}
