/*
 * Dialog click listener that keeps a reference to the autodownload settings screen but does
 * nothing when any button is clicked.
 */
package com.quanotor;

import android.content.DialogInterface;

class AutodownloadDialogListener implements DialogInterface.OnClickListener {
   final SettingsAutodownload settings;

   AutodownloadDialogListener(SettingsAutodownload settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
