/*
 * Handles changes to list preferences on the notification settings screen. On some device models,
 * choosing a value other than one given value shows dialog 7. The handler then sets the preference
 * summary to the chosen entry's label. For two known keys it also saves the chosen tone in
 * ChatSettingsCache under a matching slot. A seven-entry string table, built once in the static
 * block, supplies the model names, that value, the keys and the slot names.
 */
package com.quanotor;

import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

class NotificationPreferenceChangeListener
  implements Preference.OnPreferenceChangeListener
{
  private static final String[] strings;
  final SettingsNotifications settings;
  
  static
  {
    // Fills the table in a fixed order: the loop starts in state -1, which writes slot 0, and each
    // state writes one slot and moves on; state 5 writes slot 6 and publishes the table. On each
    // pass every character is XORed with a key chosen by its position modulo 5 before the text
    // goes to yo.ApplyYou.
    String[] table = new String[7];
    String encoded = "";
    int state = -1;
    String[] result = table;
    int index = 0;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char ch = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 77;
          break;
        case 1: 
          key = 62;
          break;
        case 2: 
          key = 70;
          break;
        case 3: 
          key = 63;
          break;
        default: 
          key = 6;
          break;
        }
        chars[pos] = ((char)(key ^ ch));
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0: 
        table[index] = decoded;
        encoded = "";
        index = 2;
        table = result;
        state = 1;
        continue;
      case 1: 
        table[index] = decoded;
        encoded = "";
        index = 3;
        table = result;
        state = 2;
        continue;
      case 2: 
        table[index] = decoded;
        encoded = "";
        index = 4;
        table = result;
        state = 3;
        continue;
      case 3: 
        table[index] = decoded;
        index = 5;
        table = result;
        encoded = "";
        state = 4;
        continue;
      case 4: 
        table[index] = decoded;
        index = 6;
        encoded = "";
        state = 5;
        table = result;
        continue;
      case 5: 
        table[index] = decoded;
        strings = result;
        break;
      default: 
        table[index] = decoded;
        encoded = "";
        index = 1;
        table = result;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  NotificationPreferenceChangeListener(SettingsNotifications settings) {
    this.settings = settings;
  }
  
  @Override
  public boolean onPreferenceChange(Preference preference, Object value)
  {
    int flag = App.debugFlag;
    // The model check runs before the value is looked up, so dialog 7 can appear before the
    // summary is updated.
    if (((Build.MODEL.contains(strings[0])) || (Build.MODEL.contains(strings[4]))) && (!value.toString().equals(strings[2]))) {
      this.settings.showDialog(7);
    }
    ListPreference listPreference = (ListPreference)preference;
    // findIndexOfValue returns -1 for a value that is not in the list, and then the entries lookup
    // throws, so the new value must be one of the preference's values.
    int valueIndex = listPreference.findIndexOfValue((String)value);
    preference.setSummary(listPreference.getEntries()[valueIndex].toString());
    String key = preference.getKey();
    int keyIndex = -1;
    // The hashCode switch, followed by equals, sets keyIndex to 0 for the key in strings[3], to 1
    // for the key in strings[5], and leaves it at -1 for any other key.
    switch (key.hashCode())
    {
    case -1806012668: 
      if (key.equals(strings[3]))
      {
        keyIndex = 0;
        if ((flag != 0) && (key.equals(strings[5]))) {
          keyIndex = 1;
        }
      }
      break;
    case -1040361276: 
      if (key.equals(strings[5])) {
        keyIndex = 1;
      }
      break;
    }
    // Key 0 saves the tone under strings[6] and key 1 under strings[1]; other keys only update the
    // summary. Returning true lets the preference keep the new value.
    switch (keyIndex)
    {
    case 0: 
      ChatSettingsCache.getInstance(preference.getContext()).setCustomTone(strings[6], (String)value);
      if (flag != 0) {
        break;
      }
      return true;
    case 1: 
      break;
    default: 
      return true;
    }
    ChatSettingsCache.getInstance(preference.getContext()).setCustomTone(strings[1], (String)value);
    return true;
  }
}
