/*
 * Preference click handler that opens ContactPicker for a result with request code 104, after
 * first checking storage state. When App.appPaused or App.externalStorageUsable is set, it shows a
 * storage message instead. The wording of that message depends on whether storage is removable.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class OpenContactPickerListener
  implements Preference.OnPreferenceClickListener
{
  private static final String extraKey;
  final SettingsChat settings;
  
  OpenContactPickerListener(SettingsChat paramSettingsChat)
  {
    this.settings = paramSettingsChat;
  }
  
  @Override
  public boolean onPreferenceClick(Preference paramPreference)
  {
    if ((App.appPaused) || (App.externalStorageUsable))
    {
      this.settings.showMessage(App.isStorageRemovable() ? R.string.need_sd_card : R.string.need_sd_card_shared_storage);
      if (App.debugFlag == 0) {
        return true;
      }
    }
    Intent localIntent = new Intent(this.settings, ContactPicker.class);
    // The key of this boolean extra is extraKey, which is set once in the static block.
    localIntent.putExtra(extraKey, true);
    this.settings.startActivityForResult(localIntent, 104);
    // Returning true marks the click as consumed on every path.
    return true;
  }
  
  static
  {
    // Decodes the obfuscated string
    char[] arrayOfChar = "".toCharArray();
    for (int k = 0; k < arrayOfChar.length; k++)
    {
      char c = arrayOfChar[k];
      int key;
      // The key cycles every five chars by index modulo 5.
      switch (k % 5)
      {
      case 0: 
        key = 45;
        break;
      case 1: 
        key = 69;
        break;
      case 2: 
        key = 49;
        break;
      case 3: 
        key = 109;
        break;
      default: 
        key = 45;
        break;
      }
      arrayOfChar[k] = ((char)(key ^ c));
    }
    extraKey = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
}
