/*
 * Handles the main activity's dialog button: it marks the update check as done, dismisses dialog 0
 * and opens the home screen.
 */
package com.quanotor;

import android.content.DialogInterface;

class MainDialogClickListener implements DialogInterface.OnClickListener {
    final Main activity;

    MainDialogClickListener(Main activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        UpdateChecker.markChecked();
        activity.removeDialog(0);
        activity.openHomeScreen();
    }
}
