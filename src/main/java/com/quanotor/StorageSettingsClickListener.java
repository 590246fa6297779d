/*
 * Click handler for the insufficient-storage screen that starts an activity with an implicit
 * intent. Its action string is built once at class load: each character is XOR-ed with a key
 * chosen by position modulo 5, and the result is passed through ApplyYou.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class StorageSettingsClickListener implements View.OnClickListener {
   private static final String intentAction;
   final InsufficientStorageSpaceActivity activity;

   static {
      // XOR-decodes the obfuscated string before handing it to the decoder
      char[] chars = "".toCharArray();
      for (int i = 0; i < chars.length; i++) {
         int key;
         switch (i % 5) {
         case 0:
            key = 88;
            break;
         case 1:
            key = 77;
            break;
         case 2:
            key = 51;
            break;
         case 3:
            key = 41;
            break;
         default:
            key = 120;
            break;
         }
         chars[i] = (char) (key ^ chars[i]);
      }
      intentAction = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
   }

   StorageSettingsClickListener(InsufficientStorageSpaceActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      // If no activity handles the action, startActivity throws ActivityNotFoundException.
      this.activity.startActivity(new Intent(intentAction));
   }
}
