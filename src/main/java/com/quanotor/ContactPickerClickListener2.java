/*
 * Opens MultipleContactPicker from a MultipleContactsSelector, unless the selector's cap is
 * already reached. The static block fills four intent-extra keys at class load. onClick reads the
 * selector's count, hint, limit and joined selected ids and sends them under those keys.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class ContactPickerClickListener2 implements View.OnClickListener {
   private static final String[] keys;
   final MultipleContactsSelector selector;

   // Decodes the masked string constants.
   static {
      // Runs one pass per key: step starts at -1 and then moves to 0, 1 and 2, writing slots 0, 1,
      // 2 and 3 in that order, and the pass at step 2 leaves the loop.
      String[] values = new String[4];
      char[] chars = "".toCharArray();
      int step = -1;
      int slot = 0;

      decode:
      while(true) {
         int length = chars.length;
         int index = 0;

         char value;
         int key;
         while(length > index) {
            value = chars[index];
            // The key cycles with a period of five; index 7 gives 7 % 5 = 2, so that char is XORed
            // with 4.
            switch(index % 5) {
              case 0:
                 key = 10;
                 break;
              case 1:
                 key = 64;
                 break;
              case 2:
                 key = 4;
                 break;
              case 3:
                 key = 112;
                 break;
              default:
                 key = 15;
            }

            chars[index] = (char)(key ^ value);
            ++index;
         }

         String decoded = jo.yousef.whatsapp.yo.ApplyYou((new String(chars)).intern());
         switch(step) {
           case 0:
              values[slot] = decoded;
              step = 1;
              slot = 2;
              chars = "".toCharArray();
              break;
           case 1:
              values[slot] = decoded;
              chars = "".toCharArray();
              slot = 3;
              step = 2;
              break;
           case 2:
              values[slot] = decoded;
              break decode;
           default:
              values[slot] = decoded;
              chars = "".toCharArray();
              slot = 1;
              step = 0;
         }
      }

      keys = values;
   }

   ContactPickerClickListener2(MultipleContactsSelector contactsSelector) {
      this.selector = contactsSelector;
   }

   @Override
   public void onClick(View view) {
      // A count of zero or less means no cap. With count 5 and 5 contacts selected, the hint
      // formatted with 5 is shown and no picker opens.
      if (this.selector.getExtraCount() > 0 && this.selector.selectedContacts.size() >= this.selector.getExtraCount()) {
         this.selector.showMessageText(String.format(this.selector.getString(this.selector.getHintRes()), new Object[]
                 {this.selector.getExtraCount()}));
         if(App.debugFlag == 0) {
            return;
         }
      }

      Intent intent = new Intent(this.selector, MultipleContactPicker.class);
      intent.putExtra(keys[3], this.selector.getExtraCount());
      intent.putExtra(keys[1], this.selector.getHintRes());
      intent.putExtra(keys[2], this.selector.getLimit());
      intent.putExtra(keys[0], this.selector.getSelectedJoinedIds());
      // Request code 1 tags the picker's result when it returns to the selector.
      this.selector.startActivityForResult(intent, 1);
   }
}
