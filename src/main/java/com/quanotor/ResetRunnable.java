/*
 * Resets a contact's avatar: deletes its files, sets both versions to -1 and invalidates the
 * contact in App.logger and App.backupTimer. A status update is then posted to the app handler
 * unless both versions were already -1.
 */
package com.quanotor;

final class ResetRunnable implements Runnable {
   final Contact target;

   ResetRunnable(Contact target) {
      this.target = target;
   }

   @Override
   public void run() {
      boolean removed = false;
      boolean removedLegacy = false;
      if(this.target.thumbVersion == -1 && this.target.fullVersion == -1) {
         removed = true;
      }

      // Versions of 0 and 0 mark the reset as legacy, and that flag is passed to the update.
      if(this.target.thumbVersion == 0 && this.target.fullVersion == 0) {
         removedLegacy = true;
      }

      this.target.deleteAvatarFiles();
      this.target.setVersions(-1, -1);
      App.logger.invalidate(this.target.contactKey);
      App.backupTimer.invalidate(this.target.contactKey);
      if(!removed) {
         App.instance.getHandler().post(new StatusUpdateRunnable(this, removedLegacy));
      }

   }
}
