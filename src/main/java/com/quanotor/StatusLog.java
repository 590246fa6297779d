/*
 * Holds a status message with an enabled flag and logs numeric codes after one of two prefixes
 * built once in the static initializer. logInfo uses prefix 0 at info level, and logError uses
 * prefix 1 at error level.
 */
package com.quanotor;

import com.lanvedor.util.Log;

public class StatusLog {
   private static final String[] logStrings;
   public String message;
   public boolean enabled;

   static {
      String[] privateArray = new String[2];
      int index = 0;
      int state = -1;
      // Runs two passes: with state -1 the first fills slot 0 and switches to state 0, and the
      // second fills slot 1 and publishes the array.
      while (true) {
         char[] chars = "".toCharArray();
         int length = chars.length;
         for (int i2 = 0; length > i2; i2++) {
            char c = chars[i2];
            int i;
            switch (i2 % 5) {
            case 0:
               i = 12;
               break;
            case 1:
               i = 62;
               break;
            case 2:
               i = 79;
               break;
            case 3:
               i = 110;
               break;
            default:
               i = 120;
               break;
            }
            chars[i2] = (char) (i ^ c);
         }
         String str = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch (state) {
         case 0:
            privateArray[index] = str;
            logStrings = privateArray;
            break;
         default:
            privateArray[index] = str;
            index = 1;
            state = 0;
            continue;
         }
         break;
      }
   }

   StatusLog(String message, boolean enabled) {
      this.message = message;
      this.enabled = enabled;
   }

   public void logError(int code) {
      // The code is appended in decimal, so code 42 logs prefix 1 followed by 42.
      Log.e(logStrings[1] + code);
   }

   public void logInfo(int code) {
      Log.i(logStrings[0] + code);
   }
}
