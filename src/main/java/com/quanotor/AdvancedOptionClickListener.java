/*
 * Click handler on the advanced screen that logs a fixed message to the UI and then clears the
 * stored service expiration. The message is computed once in the static initializer, which XORs
 * each character with a five-key cycle and passes the result through ApplyYou.
 */
package com.quanotor;

import android.view.View;

class AdvancedOptionClickListener implements View.OnClickListener {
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
            key = 22;
            break;
         case 1:
            key = 56;
            break;
         case 2:
            key = 89;
            break;
         case 3:
            key = 70;
            break;
         default:
            key = 69;
         }

         chars[pos] = (char)(ch ^ key);
      }

      String interned = (new String(chars)).intern();
      action = jo.yousef.whatsapp.yo.ApplyYou(interned);
   }

   AdvancedOptionClickListener(Advanced advanced) {
      this.advanced = advanced;
   }

   @Override
   public void onClick(View view) {
      App.logToUi(action);
      ServiceExpiry.clearStoredExpiration();
   }
}
