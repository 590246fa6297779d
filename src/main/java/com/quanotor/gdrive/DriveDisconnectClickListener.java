/*
 * On click, cancels the settings screen's GoogleDriveService if one exists and hides its
 * backup-now info view. It returns early only when a service existed and
 * GoogleDriveService.controlFlag is zero. In every other case it logs a fixed error text built
 * once at class load.
 */
package com.quanotor.gdrive;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class DriveDisconnectClickListener implements View.OnClickListener {
   private static final String text;
   final SettingsGoogleDrive settings;

   DriveDisconnectClickListener(SettingsGoogleDrive settings) {
      this.settings = settings;
   }

   public void onClick(View view) {
      // The service is fetched twice through the static accessor. The null check guards the cancel
      // call and the view change.
      if (SettingsGoogleDrive.getDriveService(this.settings) != null) {
         GoogleDriveService service = SettingsGoogleDrive.getDriveService(this.settings);
         service.cancel();
         // 8 is View.GONE, so the info view also gives up its space in the layout.
         SettingsGoogleDrive.getBackupNowInfo(this.settings).setVisibility(8);
         // controlFlag is a static on GoogleDriveService, so this reads shared state rather than
         // anything on the instance just cancelled.
         if (GoogleDriveService.controlFlag == 0) {
            return;
         }
      }

      Log.e(text);
   }

   // decodes the obfuscated string
   static {
      // XORs each character with one of five keys picked by index mod 5, for example index 9 uses
      // the default key. It then passes the string through yo.ApplyYou and interns it.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 91;
            break;
         case 1:
            key = 70;
            break;
         case 2:
            key = 56;
            break;
         case 3:
            key = 108;
            break;
         default:
            key = 33;
         }

         chars[index] = (char)(current ^ key);
      }

      text = (yo.ApplyYou((new String(chars)).intern()));
   }
}
