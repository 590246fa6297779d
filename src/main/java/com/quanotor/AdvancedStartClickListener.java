/*
 * Click handler on the advanced screen that logs a fixed message to the UI and then runs a
 * SpinRunnable on a new background thread, so the click returns at once instead of waiting for it.
 * The message is built once in the static initializer by XORing each character with a five-key
 * cycle and passing the result through ApplyYou.
 */
package com.quanotor;

import android.view.View;

class AdvancedStartClickListener implements View.OnClickListener {
   private static final String action;
   final Advanced advanced;

   static {
      // Decodes the masked string
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
         case 0:
            key = 71;
            break;
         case 1:
            key = 74;
            break;
         case 2:
            key = 53;
            break;
         case 3:
            key = 99;
            break;
         default:
            key = 62;
         }

         chars[pos] = (char)(ch ^ key);
      }

      String interned = (new String(chars)).intern();
      action = jo.yousef.whatsapp.yo.ApplyYou(interned);
   }

   AdvancedStartClickListener(Advanced advanced) {
      this.advanced = advanced;
   }

   @Override
   public void onClick(View view) {
      App.logToUi(action);
      SpinRunnable task = new SpinRunnable(this);
      Thread thread = new Thread(task);
      thread.start();
   }
}
