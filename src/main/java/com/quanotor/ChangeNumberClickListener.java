/*
 * Dialog button handler that starts the number change on the ChangeNumber screen it was built
 * with, whatever button index arrives.
 */
package com.quanotor;

import android.content.DialogInterface;

class ChangeNumberClickListener implements DialogInterface.OnClickListener {
    final ChangeNumber changeNumber;

    ChangeNumberClickListener(ChangeNumber changeNumber) {
        this.changeNumber = changeNumber;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        ChangeNumber.startNumberChange(this.changeNumber);
    }
}
