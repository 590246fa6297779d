/*
 * Closes GoogleDriveActivity when its dialog is cancelled, returning result code 0, the value of
 * Activity.RESULT_CANCELED.
 */
package com.quanotor.gdrive;

import android.content.DialogInterface;

class CancelDialogListener implements DialogInterface.OnCancelListener {
  final GoogleDriveActivity activity;

  CancelDialogListener(GoogleDriveActivity paramGoogleDriveActivity) {
    activity = paramGoogleDriveActivity;
  }

  @Override
  public void onCancel(DialogInterface paramDialogInterface) {
    activity.setResult(0);
    activity.finish();
  }
}
