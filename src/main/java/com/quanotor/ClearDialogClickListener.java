package com.quanotor;

import android.view.View;

/**
 * Cancel button of the name/status dialog: drops the text typed and closes the dialog.
 */
class ClearDialogClickListener implements View.OnClickListener {
    final ProfileNameDialog dialog;

    ClearDialogClickListener(ProfileNameDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        ProfileNameDialog.setSaveOnStop(this.dialog, false);
        ProfileNameDialog.setCurrentText(this.dialog, null);
        this.dialog.dismiss();
        ProfileNameDialog.getHostActivity(this.dialog).removeDialog(50);
    }
}
