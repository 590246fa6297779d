/*
 * Dialog button handler for a message store restore. It removes dialog 107 and checks the external
 * storage state: if the state matches neither of two accepted values the dialog is shown again,
 * otherwise the pending restore check runs.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.os.Environment;

class ExternalStorageDialogListener implements DialogInterface.OnClickListener {
    /**
     * The two accepted storage states, compared by string equality with
     * Environment.getExternalStorageState.
     */
    private static final String[] STORAGE_STATES = {jo.yousef.whatsapp.yo.ApplyYou("".intern()), jo.yousef.whatsapp.yo.ApplyYou("".intern())};
    final MessageStoreRestorer host;

    ExternalStorageDialogListener(MessageStoreRestorer messageStoreRestorer) {
        this.host = messageStoreRestorer;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int i) {
        MessageStoreRestorer.getActivity(this.host).removeDialog(107);
        String externalStorageState = Environment.getExternalStorageState();
        if (!externalStorageState.equals(STORAGE_STATES[0]) && !externalStorageState.equals(STORAGE_STATES[1])) {
            MessageStoreRestorer.getActivity(this.host).showDialog(107);
            if (App.debugFlag == 0) {
                return;
            }
        }
        this.host.checkPendingRestore();
    }
}
