/*
 * Dialog button handler that removes the picker's managed dialog 0, so it is rebuilt instead of
 * reused the next time it is shown.
 */
package com.quanotor;

import android.content.DialogInterface;

class DialogDismissListener2 implements DialogInterface.OnClickListener {

    final ContactPicker picker;

    DialogDismissListener2(ContactPicker contactPicker) {
        picker = contactPicker;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        picker.removeDialog(0);
    }

}
