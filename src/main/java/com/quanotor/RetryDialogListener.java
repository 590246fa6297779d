/*
 * On a dialog button press, discards the managed dialog with id 103, then calls startRestore with
 * true on the message store restorer.
 */
package com.quanotor;

import android.content.DialogInterface;

class RetryDialogListener implements DialogInterface.OnClickListener {

    final MessageStoreRestorer owner;

    RetryDialogListener(MessageStoreRestorer activityProvider) {
        this.owner = activityProvider;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        MessageStoreRestorer.getActivity(owner).removeDialog(103);
        owner.startRestore(true);
    }
}
