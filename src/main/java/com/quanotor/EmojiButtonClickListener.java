/*
 * Click handler for the emoji button on the new-group screen. It hides the soft keyboard for the
 * group-name input, then toggles the emoji popup anchored at the emoji button. The system service
 * name used to get the InputMethodManager is computed once in the static initializer, which XORs
 * each character with a five-key cycle and runs the result through ApplyYou.
 */
package com.quanotor;

import android.os.IBinder;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EmojiButtonClickListener implements View.OnClickListener {
   private static final String serviceName;
   final NewGroup group;

   static {
      // Decodes the masked string
      char[] chars = "".toCharArray();
      int length = chars.length;

      for(int pos = 0; length > pos; ++pos) {
         char ch = chars[pos];
         byte key;
         switch(pos % 5) {
         case 0:
            key = 116;
            break;
         case 1:
            key = 118;
            break;
         case 2:
            key = 10;
            break;
         case 3:
            key = 23;
            break;
         default:
            key = 27;
         }

         chars[pos] = (char)(ch ^ key);
      }

      String interned = (new String(chars)).intern();
      serviceName = jo.yousef.whatsapp.yo.ApplyYou(interned);
   }

   EmojiButtonClickListener(NewGroup group) {
      this.group = group;
   }

   @Override
   public void onClick(View view) {
      InputMethodManager inputManager = (InputMethodManager)this.group.getSystemService(serviceName);
      IBinder token = NewGroup.getGroupNameInput(this.group).getWindowToken();
      // Flag 0 passes no extra hide options; the keyboard is hidden before the popup toggles.
      inputManager.hideSoftInputFromWindow(token, 0);
      View emojiButton = this.group.findViewById(R.id.emoji_btn);
      NewGroup.getEmojiPopup(this.group).toggle(emojiButton);
   }
}
