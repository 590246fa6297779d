/*
 * Runnable that logs one fixed message and then removes dialog 0 from the RegisterName activity.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class RegisterNameDismissRunnable implements Runnable {
   private static final String strings;
   final RegisterName activity;

   // Decodes the obfuscated log message.
   static {
      // Each character is XORed with a key chosen by position mod 5 (for example, position 2 uses
      // 107), and the result passes once through ApplyYou.
      char[] chars = "".toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
         char ch = chars[pos];
         int key;
         switch (pos % 5) {
            case 0:
               key = 71;
               break;
            case 1:
               key = 49;
               break;
            case 2:
               key = 107;
               break;
            case 3:
               key = 17;
               break;
            default:
               key = 19;
               break;
         }
         chars[pos] = (char) (key ^ ch);
      }
      strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   RegisterNameDismissRunnable(RegisterName activity) {
      this.activity = activity;
   }

   @Override
   public void run() {
      Log.i(strings);
      // removeDialog dismisses dialog 0 if it is showing and drops the activity's reference to it,
      // so a later showDialog(0) builds it afresh.
      this.activity.removeDialog(0);
   }
}
