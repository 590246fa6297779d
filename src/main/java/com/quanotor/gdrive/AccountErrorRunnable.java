/*
 * Logs an access failure for the account held by a DriveTokenTask and shows the user a message
 * that this Drive account can't be accessed. The log prefix is built once in the static
 * initializer and shared by every instance.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class AccountErrorRunnable implements Runnable {
   private static final String MESSAGE;

   static {
      // Each character is XORed with one of five keys picked by its position modulo 5; for
      // example, position 7 uses the key for 7 % 5 = 2, which is 70. The result is interned and
      // passed to yo.ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; pos++) {
         char ch = chars[pos];
         int key;
         switch(pos % 5) {
         case 0:
            key = 125;
            break;
         case 1:
            key = 87;
            break;
         case 2:
            key = 70;
            break;
         case 3:
            key = 10;
            break;
         default:
            key = 110;
         }

         chars[pos] = (char)(key ^ ch);
      }

      MESSAGE = yo.ApplyYou(new String(chars).intern());
   }

   final DriveTokenTask account;

   AccountErrorRunnable(DriveTokenTask account) {
      this.account = account;
   }

   @Override
   public void run() {
      // The task's accountName and activity are read when this runs, so the log and the message
      // use whatever values the task holds at that moment.
      Log.e(MESSAGE + this.account.accountName);
      this.account.activity.showMessage(R.string.settings_gdrive_unable_to_access_this_account);
   }
}
