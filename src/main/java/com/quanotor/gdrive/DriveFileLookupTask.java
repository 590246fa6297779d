/*
 * Turns one DriveFile into an array of DriveFiles for a GoogleDriveActivity. If the file carries a
 * property that names another file, it looks that file up by name; otherwise it lists the file's
 * children. Both lookups use the shared BackupSession. The property name and the listing argument
 * come from a two-entry table filled at class load.
 */
package com.quanotor.gdrive;


import jo.yousef.whatsapp.yo;

class DriveFileLookupTask extends DriveTask {
   private static final String[] texts;
   final GoogleDriveActivity activity;
   final DriveFile file;
   final BackupSession loader;

   DriveFileLookupTask(GoogleDriveActivity activity, DriveFile file, BackupSession loader) {
      this.activity = activity;
      this.file = file;
      this.loader = loader;
   }

   @Override
   public Object load() {
      return this.loadFileOrFallback();
   }

   /**
    * Returns a one-element array when the named file is found. It returns null when the property
    * is set but findFile finds nothing. Otherwise it returns whatever listChildren returns, so
    * callers must handle a null result.
    */
   public DriveFile[] loadFileOrFallback() {
      String linkedName = this.file.getProperty(texts[0]);
      if (linkedName != null) {
         DriveFile found = this.loader.findFile(linkedName);
         return found != null ? new DriveFile[]{found} : null;
      }

      // Children are listed under this file's id, with the second table text as the extra
      // argument.
      return this.loader.listChildren(this.file.getId(), texts[1]);
   }

   // decodes the obfuscated string table
   static {
      // Fills the two-slot table with a small state machine. The first pass, in state -1, decodes
      // into slot 0 and switches to slot 1 and state 0. The second pass decodes into slot 1,
      // publishes the table as texts and leaves the labelled loop.
      String[] strings = new String[2];
      String encoded = "";
      int state = -1;
      String[] table = strings;
      int slot = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XOR-ed with one of five keys chosen by index mod 5, so index 6 uses
         // the case 1 key.
         for(int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = 92;
               break;
            case 1:
               key = 127;
               break;
            case 2:
               key = 22;
               break;
            case 3:
               key = 95;
               break;
            default:
               key = 90;
            }

            chars[index] = (char)(current ^ key);
         }

         String decoded = (yo.ApplyYou((new String(chars)).intern()));
         switch(state) {
         case 0:
            strings[slot] = decoded;
            texts = table;
            break decode;
         default:
            strings[slot] = decoded;
            slot = 1;
            encoded = "";
            strings = table;
            state = 0;
         }
      }
   }
}
