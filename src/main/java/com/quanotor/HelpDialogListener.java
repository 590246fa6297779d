/*
 * Dialog button handler for the help settings screen that removes dialog 102, whichever button was
 * pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class HelpDialogListener implements DialogInterface.OnClickListener {
   final SettingsHelp help;

   HelpDialogListener(SettingsHelp help) {
      this.help = help;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.help.removeDialog(102);
   }
}
