package com.quanotor;

import android.content.DialogInterface;

/** "Restore" on the dialog telling that the message database was lost: restores it from the backup. */
class RestoreDbListener implements DialogInterface.OnClickListener {
    final MessageStoreRestorer restorer;

    RestoreDbListener(MessageStoreRestorer restorer) {
        this.restorer = restorer;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MessageStoreRestorer.getActivity(this.restorer).removeDialog(105);
        this.restorer.startRestore(true);
    }
}
