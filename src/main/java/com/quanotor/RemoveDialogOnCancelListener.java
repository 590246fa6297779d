/*
 * When the dialog is cancelled, removes the activity's managed dialog with this id, so the next
 * showDialog for it builds a fresh one.
 */
package com.quanotor;

import android.app.Activity;
import android.content.DialogInterface;

final class RemoveDialogOnCancelListener implements DialogInterface.OnCancelListener {
   final Activity activity;
   final int dialogId;

   RemoveDialogOnCancelListener(Activity activity, int dialogId) {
      this.activity = activity;
      this.dialogId = dialogId;
   }

   @Override
   public void onCancel(DialogInterface dialog) {
      activity.removeDialog(dialogId);
   }
}
