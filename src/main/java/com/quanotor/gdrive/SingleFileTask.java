/*
 * A DriveTask that looks up one file by the name given at construction through the BackupSession.
 * Unlike the list tasks, load returns a single DriveFile, or whatever findFile yields on no match.
 */
package com.quanotor.gdrive;

class SingleFileTask extends DriveTask {
   final GoogleDriveActivity activity;
   final BackupSession accounts;
   final String name;

   SingleFileTask(GoogleDriveActivity activity, BackupSession accounts, String name) {
      this.activity = activity;
      this.accounts = accounts;
      this.name = name;
   }

   public DriveFile loadFile() {
      return this.accounts.findFile(this.name);
   }

   @Override
   public Object load() {
      return this.loadFile();
   }
}
