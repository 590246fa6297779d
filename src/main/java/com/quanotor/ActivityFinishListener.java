/*
 * Dialog button handler that removes the activity's dialog with id 119 and then finishes the
 * activity, whichever button was pressed.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class ActivityFinishListener implements DialogInterface.OnClickListener {
    final Activity activity;

    ActivityFinishListener(Activity activity) {
        this.activity = activity;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public void onClick(DialogInterface dialogInterface, int which) {
        this.activity.removeDialog(119);
        this.activity.finish();
    }
}
