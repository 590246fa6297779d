/*
 * Click handler for a postal-address row on a shared-contact screen. In send mode it toggles the
 * row's checkbox and, while App.DBG is zero, stops there. Otherwise it appends the row's formatted
 * postal address to entry 1 of the string table and starts an activity with an Intent whose action
 * is entry 0 and whose data is that URI. The table is filled once in the static initializer and
 * read on every click.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

import unnamed.EmailField;

class AddressClickListener implements View.OnClickListener {
   /**
    * Holds two entries filled by the static initializer: index 0 is the Intent action and index 1
    * is the URI prefix.
    */
   private static final String[] labels;
   final ViewSharedContactActivity activity;

   static {
      // Decodes the masked string table
      String[] result = new String[2];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int index = 0;

      decode:
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XORed with one of five fixed keys chosen by its position modulo 5, so
         // positions 0, 5 and 10 share a key.
         for(int pos = 0; length > pos; ++pos) {
            char ch = chars[pos];
            byte key;
            switch(pos % 5) {
            case 0:
               key = 37;
               break;
            case 1:
               key = 80;
               break;
            case 2:
               key = 73;
               break;
            case 3:
               key = 47;
               break;
            default:
               key = 53;
            }

            chars[pos] = (char)(ch ^ key);
         }

         String interned = (new String(chars)).intern();
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(interned);
         // step starts at -1, so the first pass takes the default branch, stores entry 0 and sets
         // up index 1. The second pass (step 0) stores entry 1, publishes the array to labels and
         // leaves the loop.
         switch(step) {
         case 0:
            result[index] = decoded;
            labels = target;
            break decode;
         default:
            result[index] = decoded;
            decoded = "";
            step = 0;
            index = 1;
            target = result;
            encoded = decoded;
         }
      }
   }

   AddressClickListener(ViewSharedContactActivity activity) {
      this.activity = activity;
   }

   @Override
   public void onClick(View view) {
      if(ViewSharedContactActivity.isInSendMode(this.activity)) {
         ViewSharedContactActivity.toggleRowCheckbox(this.activity, view);
         if(App.DBG == 0) {
            return;
         }
      }

      // The row view's tag must hold an EmailField with a postal address, or the cast or the
      // address lookup throws.
      EmailField field = (EmailField)view.getTag();
      String uri = labels[1];
      String address = field.postalAddress.getFormattedAddress();
      uri = uri + address;
      Intent intent = new Intent(labels[0], Uri.parse(uri));
      this.activity.startActivity(intent);
   }
}
