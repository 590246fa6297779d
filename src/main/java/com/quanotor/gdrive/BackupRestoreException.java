/*
 * The one Backup exception here with a cause-carrying constructor; DriveSyncRunnable maps it to
 * service state 18.
 */
package com.quanotor.gdrive;

final class BackupRestoreException extends DriveException {
   public BackupRestoreException() {
   }

   public BackupRestoreException(Throwable cause) {
      super(cause);
   }
}
