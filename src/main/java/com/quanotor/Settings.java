/*
 * Opens the top-level settings screen from R.xml.preferences and gives six of its preferences
 * click listeners that open the related settings areas. The preference keys come from a six-slot
 * string table that is filled once when the class loads.
 */
package com.quanotor;

import android.os.Bundle;

import com.lanvedor.fieldstats.UiUsageType;

public class Settings extends DialogToastPreferenceActivity {

   private static final String[] strings;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      CallStats.logEvent(UiUsageType.SETTINGS);
      this.addPreferencesFromResource(R.xml.preferences);
      // Each findPreference result is used without a null check, so every key in the table must be
      // present in R.xml.preferences.
      this.findPreference(strings[4]).setOnPreferenceClickListener(new SettingsHelpClickListener(this));
      this.findPreference(strings[2]).setOnPreferenceClickListener(new OpenContactsPreferenceListener(this));
      this.findPreference(strings[1]).setOnPreferenceClickListener(new OpenProfileClickListener(this));
      this.findPreference(strings[0]).setOnPreferenceClickListener(new SettingsAccountClickListener(this));
      this.findPreference(strings[5]).setOnPreferenceClickListener(new SettingsChatClickListener(this));
      this.findPreference(strings[3]).setOnPreferenceClickListener(new SettingsNotificationsClickListener(this));
   }

   // Decodes the string table
   static {
      // Fills six slots in order, from slot 0 to slot 5. Each pass XORs the characters with a key
      // chosen by their position mod 5, then interns the result and passes it through ApplyYou.
      String[] target = new String[6];
      String encoded = "";
      int step = -1;
      String[] values = target;
      int index = 0;
      while(true) {
         char[] chars = encoded.toCharArray();
         int length = chars.length;
         for(int position = 0; length > position; position++) {
            char c = chars[position];
            int key;
            switch(position % 5) {
            case 0:
               key = 100;
               break;
            case 1:
               key = 76;
               break;
            case 2:
               key = 35;
               break;
            case 3:
               key = 124;
               break;
            default:
               key = 96;
               break;
            }
            chars[position] = (char)(key ^ c);
         }
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         // step begins at -1, so the default branch fills slot 0 first. Cases 0 through 3 each
         // fill one slot and move on, and case 4 fills slot 5 and stops the loop.
         switch(step) {
         case 0:
            target[index] = decoded;
            encoded = "";
            index = 2;
            target = values;
            step = 1;
            continue;
         case 1:
            target[index] = decoded;
            encoded = "";
            index = 3;
            target = values;
            step = 2;
            continue;
         case 2:
            target[index] = decoded;
            encoded = "";
            index = 4;
            target = values;
            step = 3;
            continue;
         case 3:
            target[index] = decoded;
            index = 5;
            target = values;
            encoded = "";
            step = 4;
            continue;
         case 4:
            target[index] = decoded;
            break;
         default:
            target[index] = decoded;
            encoded = "";
            index = 1;
            target = values;
            step = 0;
            continue;
         }
         break;
      }
      strings = values;
   }
}
