/*
 * Cancelling the dialog turns off its save-on-stop and clears its text. It then removes dialog 50
 * from the host activity, so the next showing rebuilds it.
 */
package com.quanotor;

import android.content.DialogInterface;

/**
 * The name/status dialog was cancelled (back key): drops the text typed.
 */
class DismissListener implements DialogInterface.OnCancelListener {
    final ProfileNameDialog dialog;

    DismissListener(ProfileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialogInterface) {
        ProfileNameDialog.setSaveOnStop(this.dialog, false);
        ProfileNameDialog.setCurrentText(this.dialog, null);
        ProfileNameDialog.getHostActivity(this.dialog).removeDialog(50);
    }
}
