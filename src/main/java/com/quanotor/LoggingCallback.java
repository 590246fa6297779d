/*
 * ProgressListener and Runnable whose only effect is logging. onProgress logs an error line with
 * the given code appended, and run logs an info line. A static initializer fills the two-entry
 * message table both methods read.
 */
package com.quanotor;

import com.lanvedor.util.Log;
import com.quanotor.protocol.ProgressListener;

public class LoggingCallback implements ProgressListener, Runnable {
   private static final String[] strings;
   public String label;

   // Decodes the obfuscated string table.
   static {
      // Two passes fill the table. The first, from state -1, fills slot 0; the second, from state
      // 0, fills slot 1 and publishes the table. Each character is XORed with a key chosen by
      // position mod 5; for example, position 6 uses key 115.
      String[] decoded = new String[2];
      String encoded = "";
      int state = -1;
      String[] result = decoded;
      int index = 0;
      while (true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for (int pos = 0; length > pos; pos++) {
            char ch = chars[pos];
            int key;
            switch (pos % 5) {
               case 0:
                  key = 99;
                  break;
               case 1:
                  key = 115;
                  break;
               case 2:
                  key = 100;
                  break;
               case 3:
                  key = 55;
                  break;
               default:
                  key = 125;
                  break;
            }
            chars[pos] = (char) (key ^ ch);
         }
         String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch (state) {
            case 0:
               decoded[index] = value;
               strings = result;
               break;
            default:
               decoded[index] = value;
               index = 1;
               decoded = result;
               encoded = "";
               state = 0;
               continue;
         }
         break;
      }
   }

   LoggingCallback(String label) {
      this.label = label;
   }

   @Override
   public void onProgress(int code) {
      // The code is appended as decimal text; for example, code 404 adds "404" after slot 1.
      Log.e(strings[1] + code);
   }

   @Override
   public void run() {
      Log.i(strings[0]);
   }
}
