/*
 * Dialog click listener tied to a SettingsNotifications screen; a click runs no code, and the held
 * settings reference is never read.
 */
package com.quanotor;

import android.content.DialogInterface;

class NotificationsDialogListener implements DialogInterface.OnClickListener {
   final SettingsNotifications settings;

   NotificationsDialogListener(SettingsNotifications settings) {
      this.settings = settings;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
   }
}
