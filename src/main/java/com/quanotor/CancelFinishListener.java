/*
 * Dialog cancel listener that finishes the activity it was built with, so cancelling the dialog
 * also closes that screen.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class CancelFinishListener implements DialogInterface.OnCancelListener {
    final Activity activity;
    
    CancelFinishListener(final Activity activity) {
        this.activity = activity;
    }
    
    @Override
    public void onCancel(final DialogInterface dialogInterface) {
        this.activity.finish();
    }
}
