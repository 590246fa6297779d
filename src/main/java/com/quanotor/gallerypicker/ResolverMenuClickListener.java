/*
 * Menu handler for an item that stands for one activity able to handle the picker's intent. On
 * click it stores that activity's package and class name in private shared preferences, under a
 * key ending in the picker's media type. It then points the intent at that component and starts it
 * for a result with request code 1.
 */
package com.quanotor.gallerypicker;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.view.MenuItem;

import jo.yousef.whatsapp.yo;

class ResolverMenuClickListener implements MenuItem.OnMenuItemClickListener {
   private static final String[] prefKeys;
   final GalleryPicker picker;
   final ResolveInfo info;
   final Intent intent;

   static {
      // Two passes fill the array: step -1 fills slot 0, then step 0 fills slot 1 and leaves the
      // loop.
      String[] result = new String[2];
      String encoded = "";
      int step = -1;
      String[] target = result;
      int slot = 0;

      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;

         // Each character is XOR-ed with a key that cycles through five values by position.
         for(int index = 0; length > index; ++index) {
            char current = chars[index];
            char key;
            switch(index % 5) {
            case 0:
               key = 46;
               break;
            case 1:
               key = 10;
               break;
            case 2:
               key = 67;
               break;
            case 3:
               key = 46;
               break;
            default:
               key = 6;
            }

            chars[index] = (char)(current ^ key);
         }

         String decoded = yo.ApplyYou((new String(chars)).intern());
         switch(step) {
         case 0:
            target[slot] = decoded;
            break;
         default:
            target[slot] = decoded;
            slot = 1;
            target = result;
            encoded = "";
            step = 0;
            continue;
         }
         break;
      }

      prefKeys = result;
   }

   ResolverMenuClickListener(GalleryPicker picker, ResolveInfo info, Intent intent) {
      this.picker = picker;
      this.info = info;
      this.intent = intent;
   }

   @Override
   public boolean onMenuItemClick(MenuItem item) {
      // Remember the chosen activity for this media type
      this.picker.getSharedPreferences(prefKeys[0], 0).edit()
            .putString(prefKeys[1] + GalleryPicker.getMediaType(this.picker), this.info.activityInfo.packageName + "" + this.info.activityInfo.name).commit();
      // An explicit component sends the intent straight to the chosen activity.
      this.intent.setComponent(new ComponentName(this.info.activityInfo.packageName, this.info.activityInfo.name));
      this.picker.startActivityForResult(this.intent, 1);
      // Returning false does not consume the click, so other handling of the menu item can still
      // run.
      return false;
   }
}
