/*
 * Click handler for an overlay alert that logs a fixed message and then calls
 * OverlayAlert.resetAndRegister on the alert it was built with. The log message is computed once
 * in the static initializer by XORing each character with a key chosen by its position modulo 5
 * and passing the result through ApplyYou.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class OverlayAlertClickListener implements View.OnClickListener {
   private static final String logTag;
   final OverlayAlert alert;

   static {
      // Decodes the masked string
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
         case 0:
            key = 83;
            break;
         case 1:
            key = 87;
            break;
         case 2:
            key = 59;
            break;
         case 3:
            key = 65;
            break;
         default:
            key = 10;
         }

         chars[pos] = (char)(ch ^ key);
      }

      String interned = (new String(chars)).intern();
      logTag = jo.yousef.whatsapp.yo.ApplyYou(interned);
   }

   OverlayAlertClickListener(OverlayAlert alert) {
      this.alert = alert;
   }

   @Override
   public void onClick(View view) {
      Log.i(logTag);
      OverlayAlert target = this.alert;
      OverlayAlert.resetAndRegister(target);
   }
}
