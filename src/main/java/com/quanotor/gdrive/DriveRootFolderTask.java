/*
 * A DriveTask whose load queries the BackupSession with a fixed text built at class load and the
 * key from GoogleDriveService.getRootFolderKey. The DriveFile array that comes back is returned
 * typed as Object, so callers cast it back.
 */
package com.quanotor.gdrive;

import jo.yousef.whatsapp.yo;

class DriveRootFolderTask extends DriveTask {
   private static final String text;
   final GoogleDriveActivity activity;
   final BackupSession loader;

   DriveRootFolderTask(GoogleDriveActivity activity, BackupSession loader) {
      this.activity = activity;
      this.loader = loader;
   }

   @Override
   public Object load() {
      return this.loadFolder();
   }

   public DriveFile[] loadFolder() {
      // The text, the key and true go unchanged to queryFiles; a null or empty result passes
      // straight through.
      return this.loader.queryFiles(text, GoogleDriveService.getRootFolderKey(), true);
   }

   // decodes the obfuscated string
   static {
      // XORs each character with one of five keys chosen by index mod 5, so index 8 uses the case
      // 3 key. The result goes through yo.ApplyYou and is interned.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 1;
            break;
         case 1:
            key = 28;
            break;
         case 2:
            key = 90;
            break;
         case 3:
            key = 38;
            break;
         default:
            key = 112;
         }

         chars[index] = (char)(current ^ key);
      }

      text = (yo.ApplyYou((new String(chars)).intern()));
   }
}
