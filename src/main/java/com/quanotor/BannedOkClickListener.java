/*
 * Dialog button handler that removes RegisterPhone's managed dialog 23, so a later showDialog
 * builds it afresh instead of reusing it.
 */
package com.quanotor;

import android.content.DialogInterface;

class BannedOkClickListener implements DialogInterface.OnClickListener {
    final RegisterPhone phone;

    BannedOkClickListener(RegisterPhone phone) {
        this.phone = phone;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.phone.removeDialog(23);
    }
}
