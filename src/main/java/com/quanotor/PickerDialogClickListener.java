package com.quanotor;

import android.content.DialogInterface;

/**
 * Any button press on the picker's dialog removes managed dialog 2 from the ContactPicker,
 * whichever button it was, so the next showDialog for id 2 builds it afresh.
 */
class PickerDialogClickListener implements DialogInterface.OnClickListener {
    final ContactPicker picker;

    PickerDialogClickListener(ContactPicker contactPicker) {
        this.picker = contactPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.picker.removeDialog(2);
    }
}
