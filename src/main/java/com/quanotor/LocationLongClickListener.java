/*
 * Long-press handler for the location picker. It toggles the picker's alternate mode, drops search
 * results from one source and shows a toast for the new state. The two toast messages are built
 * once at class load: each character is XOR-ed with a key that cycles through five values, and the
 * result is passed through ApplyYou.
 */
package com.quanotor;

import android.view.View;
import android.widget.Toast;

class LocationLongClickListener implements View.OnLongClickListener {
   private static final String[] strings;
   final LocationPicker picker;

   static {
      // XOR-decodes the obfuscated strings before handing them to the decoder
      String[] encoded = new String[]{"", ""};
      String[] decoded = new String[encoded.length];
      for (int index = 0; index < encoded.length; index++) {
         char[] chars = encoded[index].toCharArray();
         for (int i = 0; i < chars.length; i++) {
            int key;
            // The key index is the character position modulo 5, so positions 0, 5 and 10 share the
            // first key.
            switch (i % 5) {
            case 0:
               key = 8;
               break;
            case 1:
               key = 61;
               break;
            case 2:
               key = 81;
               break;
            case 3:
               key = 88;
               break;
            default:
               key = 126;
               break;
            }
            chars[i] = (char) (key ^ chars[i]);
         }
         decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      }
      strings = decoded;
   }

   LocationLongClickListener(LocationPicker picker) {
      this.picker = picker;
   }

   @Override
   public boolean onLongClick(View view) {
      LocationPicker.setAlternateMode(!LocationPicker.isAlternateMode());
      // This branch runs in alternate mode, or whenever App.hasSecondaryClass is false: it removes
      // source-1 results and shows the second message.
      if (LocationPicker.isAlternateMode() || !App.hasSecondaryClass()) {
    	 PlaceSearchResult.removeBySource(1);
         Toast.makeText(this.picker.getApplicationContext(), strings[1], 1).show();
         // With debugFlag 0 it returns here; otherwise it also runs the source-2 branch below, so
         // both toasts appear.
         if (App.debugFlag == 0) {
            return false;
         }
      }

      PlaceSearchResult.removeBySource(2);
      Toast.makeText(this.picker.getApplicationContext(), strings[0], 1).show();
      // Returns false, so the long press is not reported as consumed.
      return false;
   }
}
