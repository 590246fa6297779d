/*
 * Handles messages for the name registration screen by checking the registration sync task. Once
 * the task has finished, a failure shows sync status 1 in the info dialog if one exists. Otherwise
 * dialog 0 is removed and a dialog is chosen by the task's status.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

class RegisterNameHandler extends Handler {
   final RegisterName registerName;

   RegisterNameHandler(RegisterName registerName) {
      this.registerName = registerName;
   }

   @Override
   public void handleMessage(Message message) {
     int flag = App.debugFlag;
      if(RegisterName.getRegistrationTask() != null && RegistrationSyncThread.isFinished(RegisterName.getRegistrationTask())) {
         if(RegistrationSyncThread.isFailed(RegisterName.getRegistrationTask())) {
            if(RegisterName.getInfoDialog(this.registerName) == null) {
               return;
            }

            RegisterName.getInfoDialog(this.registerName).showSyncStatus(1);
            // With debugFlag non-zero, a failure also continues into the dialog handling below.
            if(flag == 0) {
               return;
            }
         }

         this.registerName.removeDialog(0);
         switch(RegistrationSyncThread.getStatus(RegisterName.getRegistrationTask())) {
         // Status 1 shows dialog 1 and status 3 shows dialog 109; with debugFlag non-zero, status
         // 1 falls through and shows both.
         case 1:
        	 this.registerName.showDialog(1);
            if(flag == 0) {
               return;
            }
         case 3:
        	 this.registerName.showDialog(109);
         default:
         }
      }
   }
}
