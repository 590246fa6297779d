/*
 * Reacts to change-number results delivered on a Looper: message codes 5, 6 and 7 each log a line
 * and send a localized notice to the active session. Codes 5 and 6 also clear the stored code.
 * Code 7 reports the pending code and the new number, and binds the Google Drive service when it
 * is enabled. With App.debugFlag at zero, each handled case ends on its own. With a nonzero flag,
 * control falls through from 5 into 6 and from 6 into 7, so the later cases run too.
 */
package com.quanotor;

import android.content.Intent;
import android.os.ConditionVariable;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.gdrive.GoogleDriveService;

final class ChangeNumberHandler extends Handler {
   private static final String[] strings;

   static {
      String[] decoded = new String[3];
      for (int index = 0; index < decoded.length; index++) {
         decoded[index] = decode("");
      }
      strings = decoded;
   }

   // XOR-decodes an obfuscated string with a repeating five-value key
   private static String decode(String encoded) {
      char[] chars = encoded.toCharArray();
      for (int index = 0; index < chars.length; index++) {
         int key;
         // The key repeats every five characters, so character index 7 uses the same key as index
         // 2.
         switch (index % 5) {
            case 0:
               key = 115;
               break;
            case 1:
               key = 24;
               break;
            case 2:
               key = 116;
               break;
            case 3:
               key = 110;
               break;
            default:
               key = 120;
               break;
         }
         chars[index] = (char) (key ^ chars[index]);
      }
      return jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   ChangeNumberHandler(Looper looper) {
      super(looper);
   }

   @Override
   public void handleMessage(Message message) {
      int debugMode = App.debugFlag;
      // Read for every message, though only code 6 uses it, passing it with
      // ServiceExpiry.expiration to getStatusText.
      long savedTimestamp = ChangeNumber.getSavedTimestamp(App.instance);
      switch(message.what) {
      case 5:
         Log.w(strings[0]);
         App.sendRawPair(App.getActiveSession(), App.instance.getString(R.string.change_number_same_number));
         ChangeNumber.clearStoredCode(App.instance);
         if(debugMode == 0) {
            return;
         }
      case 6:
         Log.e(strings[1]);
         App.sendRawPair(App.getActiveSession(), App.instance.getString(R.string.change_number_generic_fail_message));
         // The returned status text is not used here.
         ServiceExpiry.getStatusText(savedTimestamp, ServiceExpiry.expiration, true);
         ChangeNumber.clearStoredCode(App.instance);
         if(debugMode == 0) {
            return;
         }
      case 7:
         Log.i(strings[2]);
         App.sendRawPair(App.getActiveSession(),
               App.instance.getString(R.string.change_number_success, ChangeNumber.getPendingCode(),
               VerifySms.formatInternational(App.currentUser.cc, App.currentUser.number)));
         if(GoogleDriveService.isEnabled()) {
            // One closed ConditionVariable is handed to both the service connection and the
            // background runnable, which also receives the connection itself.
            ConditionVariable condition = new ConditionVariable(false);
            DriveServiceConnection2 connection = new DriveServiceConnection2(this, condition);
            // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not
            // already running.
            App.instance.bindService(new Intent(App.instance, GoogleDriveService.class), connection, 1);
            TaskExecutor.execute(new DriveServiceStartRunnable(this, condition, connection));
         }
      default:
      }
   }
}
