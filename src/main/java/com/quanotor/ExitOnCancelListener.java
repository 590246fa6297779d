/*
 * Cancelling the dialog finishes the activity and then kills the app's own process, so backing out
 * ends the whole app.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;
import android.os.Process;

final class ExitOnCancelListener implements DialogInterface.OnCancelListener {
    final Activity activity;

    ExitOnCancelListener(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface di) {
        this.activity.finish();
        Process.killProcess(Process.myPid());
    }
}
