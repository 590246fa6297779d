/*
 * When the profile-name dialog is cancelled, turns off its save-on-stop flag, clears its held text
 * and has the host activity remove dialog id 50.
 */
package com.quanotor;

import android.content.DialogInterface;

class DialogCancelListener implements DialogInterface.OnCancelListener {
    final ProfileNameDialog dialog;

    DialogCancelListener(ProfileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        ProfileNameDialog.setSaveOnStop(this.dialog, false);
        ProfileNameDialog.setCurrentText(this.dialog, null);
        ProfileNameDialog.getHostActivity(this.dialog).removeDialog(50);
    }
}
