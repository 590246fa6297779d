/*
 * Dialog button handler that removes the picker's managed dialog 4, so the next showDialog for it
 * builds a fresh instance.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissDialog4ClickListener implements DialogInterface.OnClickListener {

    final ContactPicker picker;

    DismissDialog4ClickListener(ContactPicker contactPicker) {
        picker = contactPicker;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        picker.removeDialog(4);
    }

}
