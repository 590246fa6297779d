/*
 * Handles a click on the help preference by recording a FAQ usage event and then starting an
 * Intent built from two strings decoded when the class loads.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.preference.Preference;

import com.lanvedor.fieldstats.UiUsageType;

class HelpPreferenceClickListener
  implements Preference.OnPreferenceClickListener
{
  /**
   * Index 0 is the intent action and index 1 is the string parsed as the intent's URI.
   */
  private static final String[] strings = { decode(""), decode("") };
  final SettingsHelp help;
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 92;
        break;
      case 1:
        j = 14;
        break;
      case 2:
        j = 24;
        break;
      case 3:
        j = 24;
        break;
      default:
        j = 55;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  HelpPreferenceClickListener(SettingsHelp paramSettingsHelp)
  {
    this.help = paramSettingsHelp;
  }
  
  @Override
  public boolean onPreferenceClick(Preference paramPreference)
  {
    CallStats.logEvent(UiUsageType.FAQ);
    String str = strings[1];
    Intent localIntent = new Intent(strings[0], Uri.parse(str));
    this.help.startActivity(localIntent);
    // Returning true tells the preference framework that the click was handled.
    return true;
  }
}
