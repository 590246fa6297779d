/*
 * Sets up three multi-select preferences, one for each group in App's autodownload settings. Each
 * group's stored bitmask is turned into a list of selected item values, and each preference gets
 * its own change listener. A selection is a set of decimal bit indexes as text, and
 * sequencesToBitmask turns it back into a mask. Dialog 1 shows a roaming warning with an OK
 * button.
 */
package com.quanotor;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v7.app.AlertDialog;

import com.quanotor.preference.WaMultiSelectListPreference;

import java.util.ArrayList;

public class SettingsAutodownload extends DialogToastPreferenceActivity {

   private static final String[] strings;

   @Override
   protected void onCreate(Bundle bundle) {
      super.onCreate(bundle);
      this.addPreferencesFromResource(R.xml.preferences_autodownload);
      WaMultiSelectListPreference preference = (WaMultiSelectListPreference)this.findPreference(strings[2]);
      preference.setEmptyText(this.getString(R.string.settings_autodownload_none));
      preference.setAllText(this.getString(R.string.settings_autodownload_all));
      // The preference under key strings[2] uses App value 2, strings[1] uses value 1, and
      // strings[0] uses value 3 with the roaming listener.
      preference.setDefaultValues(bitmaskToSequences(App.getPreferenceValue(2)));
      preference.setOnPreferenceChangeListener(new AutodownloadSettingChangeListener(this));
      preference = (WaMultiSelectListPreference)this.findPreference(strings[1]);
      preference.setEmptyText(this.getString(R.string.settings_autodownload_none));
      preference.setAllText(this.getString(R.string.settings_autodownload_all));
      preference.setDefaultValues(bitmaskToSequences(App.getPreferenceValue(1)));
      preference.setOnPreferenceChangeListener(new AutodownloadPreferenceListener(this));
      preference = (WaMultiSelectListPreference)this.findPreference(strings[0]);
      preference.setEmptyText(this.getString(R.string.settings_autodownload_none));
      preference.setAllText(this.getString(R.string.settings_autodownload_all));
      preference.setDefaultValues(bitmaskToSequences(App.getPreferenceValue(3)));
      preference.setOnPreferenceChangeListener(new AutodownloadRoamingListener(this));
   }

   /**
    * Public to the package so the change listeners can turn a new selection back into a mask.
    */
   static int sequencesToBitmask(CharSequence[] sequences) {
      return computeBitmask(sequences);
   }

   // Turns each set bit of the mask into its index as text
   private static CharSequence[] bitmaskToSequences(int mask) {
      // Walks the mask from bit 0 upward. For example, 5 (binary 101) gives "0" and "2", and 0
      // gives an empty array.
      int flag = App.debugFlag;
      ArrayList list = new ArrayList();
      int bit = 0;

      while(mask != 0) {
         if((mask & 1) != 0) {
            list.add(Integer.toString(bit));
         }

         mask >>= 1;
         ++bit;
         if(flag != 0) {
            break;
         }
      }

      return (CharSequence[])list.toArray(new CharSequence[0]);
   }

   /**
    * ORs in one bit for each entry. For example, {"0", "2"} gives 1 | 4 = 5. An empty array gives
    * 0, repeated entries set the same bit again, and text that is not a number throws
    * NumberFormatException.
    */
   private static int computeBitmask(CharSequence[] sequences) {
      int mask = 0;
      int flag = App.debugFlag;
      int length = sequences.length;
      int index = 0;

      while(index < length) {
         // Java uses only the low five bits of a shift count, so an index of 32 or more wraps
         // around onto a lower bit.
         mask |= 1 << Integer.parseInt(sequences[index].toString());
         ++index;
         if(flag != 0) {
            break;
         }
      }

      return mask;
   }

   @Override
   protected Dialog onCreateDialog(int id) {
      Dialog dialog;
      switch(id) {
      case 1:
         // Uses an AlertDialog whose OK button is handled by AutodownloadDialogListener; other ids
         // go to the parent class.
         dialog = new AlertDialog.Builder(this)
               .setMessage(this.getString(R.string.settings_autodownload_roaming_warning))
               .setPositiveButton(R.string.ok, new AutodownloadDialogListener(this)).create();
         break;
      default:
         dialog = super.onCreateDialog(id);
         break;
      }

      return dialog;
   }

   // Decodes the string table
   static {
      // Fills three slots in order: the default branch writes slot 0, case 0 writes slot 1, and
      // case 1 writes slot 2 and ends. Each pass XORs the characters with a key chosen by their
      // position mod 5, then interns the result and passes it through ApplyYou.
      String[] target = new String[3];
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
               key = 104;
               break;
            case 1:
               key = 18;
               break;
            case 2:
               key = 17;
               break;
            case 3:
               key = 53;
               break;
            default:
               key = 101;
               break;
            }
            chars[position] = (char)(key ^ c);
         }
         String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
         switch(step) {
         case 0:
            target[index] = decoded;
            index = 2;
            target = values;
            encoded = "";
            step = 1;
            continue;
         case 1:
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
