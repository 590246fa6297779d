package com.quanotor;

import android.app.ProgressDialog;
import android.content.Context;

/** Progress shown while the message database is backed up; the search key does not take the user away from it. */
class BackupProgressDialog extends ProgressDialog {
    BackupProgressDialog(Context context) {
        super(context);
    }

    @Override
    public boolean onSearchRequested() {
        return false;
    }
}
