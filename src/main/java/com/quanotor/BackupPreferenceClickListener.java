/*
 * Handles a click on the backup preference. It logs the usage event, reads the external storage
 * state and compares it with the two strings set up in the class initializer. Depending on the
 * match it shows dialog 601 or dialog 602, or runs a StoreBackupTask through TaskRunner with a
 * SettingsChatRunner built around this listener. The class initializer fills the string table
 * before any click can reach onPreferenceClick.
 */
package com.quanotor;

import android.os.Environment;
import android.preference.Preference;

import com.lanvedor.fieldstats.UiUsageType;

class BackupPreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Two entries. Index 0 is the storage state that allows a backup, and index 1 is the state that
   * shows dialog 601.
   */
  private static final String[] strings;
  final SettingsChat settings;
  
  // Decodes the obfuscated storage state names.
  static
  {
    String[] target = new String[2];
    String encoded = "";
    int state = -1;
    String[] result = target;
    int slot = 0;
    // Each pass XORs the current text with a five-key cycle picked by index modulo 5, runs the
    // result through ApplyYou and stores it in target[slot]. State -1 fills slot 0 and moves on to
    // slot 1; state 0 fills slot 1, publishes the array and leaves the loop.
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int index = 0; length > index; index++)
      {
        char c = chars[index];
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 112;
          break;
        case 1: 
          key = 110;
          break;
        case 2: 
          key = 79;
          break;
        case 3: 
          key = 69;
          break;
        default: 
          key = 84;
          break;
        }
        chars[index] = (char)(key ^ c);
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0: 
        target[slot] = decoded;
        strings = result;
        break;
      default: 
        target[slot] = decoded;
        slot = 1;
        target = result;
        encoded = "";
        state = 0;
        continue;
      }
      break;
    }
  }
  
  BackupPreferenceClickListener(SettingsChat paramSettingsChat) {
    this.settings = paramSettingsChat;
  }
  
  public boolean onPreferenceClick(Preference paramPreference)
  {
    CallStats.logEvent(UiUsageType.BACKUP_CONVERSATIONS);
    String str = Environment.getExternalStorageState();
    // A match with strings[1] shows 601, any other state except strings[0] shows 602, and only an
    // exact match with strings[0] starts the backup.
    if (str.equals(strings[1]))
    {
      this.settings.showDialog(601);
    }
    else if (!str.equals(strings[0]))
    {
      this.settings.showDialog(602);
    }
    else
    {
      SettingsChatRunner localSettingsChatRunner = new SettingsChatRunner(this);
      TaskRunner.execute(new StoreBackupTask(this.settings, localSettingsChatRunner), new Void[0]);
    }
    // Returns true on every path, so the click counts as handled.
    return true;
  }
}
