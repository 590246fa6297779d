/*
 * Dialog button handler tied to one dialog id. Any button removes that dialog through the owner's
 * activity and then calls startRestore(true) on the owner. The removal happens before the restore
 * begins.
 */
package com.quanotor;

import android.content.DialogInterface;

class DialogDismissListener implements DialogInterface.OnClickListener {
    final int dialogId;
    final MessageStoreRestorer owner;

    DialogDismissListener(final MessageStoreRestorer owner, final int dialogId) {
        super();
        this.owner = owner;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(final DialogInterface dialogInterface, final int what) {
        MessageStoreRestorer.getActivity(this.owner).removeDialog(this.dialogId);
        this.owner.startRestore(true);
    }
}
