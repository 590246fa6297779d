/*
 * When a dialog is cancelled, logs a fixed text and calls open() on the object that
 * GoogleDriveActivity.getAccountPicked returns for the activity reached through the owning
 * PlayServicesErrorRunnable's host. The log text is built once, when the class loads.
 */
package com.quanotor.gdrive;

import android.content.DialogInterface;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class BackupCancelListener implements DialogInterface.OnCancelListener {
   private static final String text;
   final PlayServicesErrorRunnable owner;

   BackupCancelListener(PlayServicesErrorRunnable owner) {
      this.owner = owner;
   }

   public void onCancel(DialogInterface dialog) {
      Log.i(text);
      GoogleDriveActivity.getAccountPicked(this.owner.host.activity).open();
   }

   // decodes the obfuscated string
   static {
      // Builds text by XOR-ing each character with one of five keys chosen by its index mod 5, so
      // index 7 uses the case 2 key. The result then goes through yo.ApplyYou and is interned.
      // Because the field is static final, this runs once per class load.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 125;
            break;
         case 1:
            key = 86;
            break;
         case 2:
            key = 47;
            break;
         case 3:
            key = 125;
            break;
         default:
            key = 101;
         }

         chars[index] = (char)(current ^ key);
      }

      text = (yo.ApplyYou((new String(chars)).intern()));
   }
}
