/*
 * Dialog button handler: any button makes the owning activity remove managed dialog 115, so the
 * next showDialog(115) creates it afresh.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityDismissDialogListener implements DialogInterface.OnClickListener {
    final Activity activity;
    
    ActivityDismissDialogListener(Activity owner) {
        this.activity = owner;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(115);
    }
}
