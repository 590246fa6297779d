/*
 * Dialog button handler that removes the given dialog id from the activity. A later showDialog for
 * that id then builds the dialog anew instead of reusing the cached one.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class RemoveDialogClickListener5 implements DialogInterface.OnClickListener {
    final Activity activity;
    final int dialogId;

    RemoveDialogClickListener5(Activity activity, int dialogId) {
        this.activity = activity;
        this.dialogId = dialogId;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.removeDialog(this.dialogId);
    }
}
