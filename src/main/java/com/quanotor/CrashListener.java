package com.quanotor;

import android.content.DialogInterface;

/**
 * Pay later button of the payment test dialog: does what the same choice does in the payment options dialog.
 */
class CrashListener implements DialogInterface.OnClickListener {
    final Advanced advanced;

    CrashListener(Advanced advanced) {
        this.advanced = advanced;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        new AccountInfoDialogListener(this.advanced).onClick(dialog, 1);
    }
}
