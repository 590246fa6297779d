/*
 * A DriveTask whose load runs a file query on the given BackupSession. The query uses a fixed text
 * built at class load and the key from GoogleDriveService.getFileListKey. load returns the
 * resulting DriveFile array typed as Object, so callers must cast it back.
 */
package com.quanotor.gdrive;

import jo.yousef.whatsapp.yo;

class DriveFileListTask extends DriveTask {
   private static final String text;
   final GoogleDriveActivity activity;
   final BackupSession accounts;

   DriveFileListTask(GoogleDriveActivity activity, BackupSession accounts) {
      this.activity = activity;
      this.accounts = accounts;
   }

   @Override
   public Object load() {
      return this.loadFiles();
   }

   public DriveFile[] loadFiles() {
      // The text, the key and the flag true go unchanged to queryFiles; whatever array or null it
      // returns is passed straight out.
      return this.accounts.queryFiles(text, GoogleDriveService.getFileListKey(), true);
   }

   // decodes the obfuscated string
   static {
      // XORs each character with one of five keys chosen by index mod 5, so index 5 wraps back to
      // the case 0 key. The string is then run through yo.ApplyYou and interned.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int index = 0; length > index; ++index) {
         char current = chars[index];
         char key;
         switch(index % 5) {
         case 0:
            key = 66;
            break;
         case 1:
            key = 27;
            break;
         case 2:
            key = 61;
            break;
         case 3:
            key = 105;
            break;
         default:
            key = 22;
         }

         chars[index] = (char)(current ^ key);
      }

      text = (yo.ApplyYou((new String(chars)).intern()));
   }
}
