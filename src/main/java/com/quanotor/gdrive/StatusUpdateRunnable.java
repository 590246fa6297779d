/*
 * Logs a fixed prefix plus the readable message for a status code from
 * GoogleDriveUtils.getErrorMessage. It then shows that status as a backup error on the owner's
 * SettingsGoogleDrive screen. The prefix is built once at class load.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class StatusUpdateRunnable implements Runnable {
   private static final String text;
   final DriveProgressListener owner;
   final int status;

   StatusUpdateRunnable(DriveProgressListener owner, int status) {
      this.owner = owner;
      this.status = status;
   }

   public void run() {
      Log.i(text + GoogleDriveUtils.getErrorMessage(this.status));
      SettingsGoogleDrive.showBackupError(this.owner.drive, this.status);
   }

   // decodes the obfuscated string
   static {
      // XORs each character with one of five keys picked by index mod 5, so index 4 uses the
      // default key. The string is then passed through yo.ApplyYou and interned.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 5;
            break;
         case 1:
            key = 118;
            break;
         case 2:
            key = 113;
            break;
         case 3:
            key = 4;
            break;
         default:
            key = 46;
         }

         chars[index] = (char)(current ^ key);
      }

      text = (yo.ApplyYou((new String(chars)).intern()));
   }
}
