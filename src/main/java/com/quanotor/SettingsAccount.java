/*
 * Shows the account settings from R.xml.preferences_account and attaches five click listeners, for
 * account info, network usage, account, delete account and privacy. The preference keys come from
 * a five-slot string table that is filled when the class loads.
 */
package com.quanotor;

import android.os.Bundle;

import com.lanvedor.fieldstats.UiUsageType;

public class SettingsAccount extends DialogToastPreferenceActivity {

   private static final String[] strings;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      CallStats.logEvent(UiUsageType.ACCOUNT);
      this.addPreferencesFromResource(R.xml.preferences_account);
      // Each key must exist in R.xml.preferences_account, because findPreference results are used
      // without a null check.
      this.findPreference(strings[3]).setOnPreferenceClickListener(new AccountInfoPrefListener(this));
      this.findPreference(strings[2]).setOnPreferenceClickListener(new AccountNetworkUsageClickListener(this));
      this.findPreference(strings[1]).setOnPreferenceClickListener(new AccountPreferenceClickListener(this));
      this.findPreference(strings[0]).setOnPreferenceClickListener(new DeleteAccountPreferenceClickListener(this));
      this.findPreference(strings[4]).setOnPreferenceClickListener(new AccountPrivacyClickListener(this));
   }

   // Decodes the string table
   static {
      // Fills five slots in order, from slot 0 to slot 4. Each pass XORs the characters with a key
      // chosen by their position mod 5, then interns the result and passes it through ApplyYou.
      String[] target = new String[5];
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
               key = 125;
               break;
            case 1:
               key = 101;
               break;
            case 2:
               key = 119;
               break;
            case 3:
               key = 36;
               break;
            default:
               key = 53;
               break;
            }
            chars[position] = (char)(key ^ c);
         }
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         // The default branch runs first because step starts at -1, and it fills slot 0. Case 3
         // writes the last slot, slot 4, and ends the loop.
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
            index = 4;
            target = values;
            encoded = "";
            step = 3;
            continue;
         case 3:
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
