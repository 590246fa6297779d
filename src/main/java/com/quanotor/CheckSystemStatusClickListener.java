package com.quanotor;

import android.content.DialogInterface;

/**
 * "Check system status" of the try-again-later dialog: runs the server status check and shows its result.
 */
class CheckSystemStatusClickListener implements DialogInterface.OnClickListener {
    final DialogToastActivity activity;

    CheckSystemStatusClickListener(DialogToastActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        this.activity.removeDialog(109);
        TaskRunner.execute(new FeedbackTask(this.activity, this.activity, true, false, ""), new String[0]);
    }
}
