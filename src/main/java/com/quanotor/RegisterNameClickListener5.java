/*
 * On click, logs logTag and then calls RegisterName.submitName on its RegisterName; logTag is
 * built once by the static initializer.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class RegisterNameClickListener5 implements View.OnClickListener {

   final RegisterName registerName;
   private static final String logTag;


   RegisterNameClickListener5(RegisterName registerName) {
      this.registerName = registerName;
   }


   @Override
   public void onClick(View view) {
      Log.i(logTag);
      RegisterName.submitName(this.registerName);
   }

   static {
      String returnString = "";
      char[] charArray = returnString.toCharArray();
      int n = 0;
      int key = 0;

      // Each character is XORed with a key chosen by its index modulo 5 (111, 6, 66, 87, 91), so
      // index 5 wraps back to key 111.
      while (n < charArray.length) {
         char c = charArray[n];
         switch (n % 5) {
            case 0:
               key = 111;
               break;
            case 1:
               key = 6;
               break;
            case 2:
               key = 66;
               break;
            case 3:
               key = 87;
               break;
            default:
               key = 91;
         }

         charArray[n] = (char) (key ^ c);
         n++;
      }

      // The XORed text is interned and passed through yo.ApplyYou before being stored in logTag.
      logTag = yo.ApplyYou(new String(charArray).intern());
   }
}
