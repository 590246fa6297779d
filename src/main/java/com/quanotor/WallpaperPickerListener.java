/*
 * Builds a chooser for picking a chat wallpaper when the preference is clicked. A static block
 * fills a twelve-entry string table that supplies the intent actions, type, extra keys and
 * class-name fragments. The click handler looks for an installed activity whose class name matches
 * those fragments and points the first intent at it. It adds two more intents and starts the
 * chooser for a result under request code 17.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ResolveInfo;
import android.os.Parcelable;
import android.preference.Preference;

import com.lanvedor.util.Log;

import java.util.Iterator;
import java.util.List;

class WallpaperPickerListener
  implements Preference.OnPreferenceClickListener
{
  private static final String[] strings;
  final SettingsChat chat;
  
  // Decodes the obfuscated string table, one entry per pass.
  static 
  {
    // Slot j gets the next result, and state i picks the next slot. Starting at -1 sends the first
    // pass to the default branch.
    String[] arr = new String[12];
    String str = "";
    int i = -1;
    int j = 0;
    while (true)
    {
      char[] arr2 = str.toCharArray();
      int k = arr2.length;
      // Each character is XORed with one of five fixed key characters, chosen by its position
      // modulo 5, so positions 0 and 5 share a key.
      for (int m = 0; k > m; m++)
      {
        char ch = arr2[m];
        char c;
        switch (m % 5)
        {
        case 0: 
          c = '\027';
          break;
        case 1: 
          c = '\025';
          break;
        case 2: 
          c = '\036';
          break;
        case 3: 
          c = 'p';
          break;
        default: 
          c = 'l';
          break;
        }
        arr2[m] = ((char)(c ^ ch));
      }
      String s = jo.yousef.whatsapp.yo.ApplyYou(new String(arr2).intern());
      // Trace: state -1 fills slot 0 and moves to state 0. State n fills slot n+1, and state 10
      // fills slot 11, leaves the switch and reaches the break that ends the loop. Slots 0 to 11
      // are therefore filled in order.
      switch (i)
      {
      case 0: 
        arr[j] = s;
        str = "";
        j = 2;
        i = 1;
        continue;
      case 1: 
        arr[j] = s;
        str = "";
        j = 3;
        i = 2;
        continue;
      case 2: 
        arr[j] = s;
        str = "";
        j = 4;
        i = 3;
        continue;
      case 3: 
        arr[j] = s;
        str = "";
        j = 5;
        i = 4;
        continue;
      case 4: 
        arr[j] = s;
        str = "";
        j = 6;
        i = 5;
        continue;
      case 5: 
        arr[j] = s;
        str = "";
        j = 7;
        i = 6;
        continue;
      case 6: 
        arr[j] = s;
        str = "";
        j = 8;
        i = 7;
        continue;
      case 7: 
        arr[j] = s;
        str = "";
        j = 9;
        i = 8;
        continue;
      case 8: 
        arr[j] = s;
        str = "";
        j = 10;
        i = 9;
        continue;
      case 9: 
        arr[j] = s;
        str = "";
        j = 11;
        i = 10;
        continue;
      case 10: 
        arr[j] = s;
        break;
      default: 
        arr[j] = s;
        str = "";
        j = 1;
        i = 0;
        continue;
      }
      break;
    }
    strings = arr;
  }
  
  WallpaperPickerListener(SettingsChat settingschat)
  {
    this.chat = settingschat;
  }
  
  @Override
  public boolean onPreferenceClick(Preference preference)
  {
    int i = App.debugFlag;
    Intent intent = new Intent(strings[4], null);
    intent.setType(strings[2]);
    // This lists every activity that can handle the action and type taken from entries 4 and 2.
    List list = this.chat.getPackageManager().queryIntentActivities(intent, 0);
    Iterator iterator = list.iterator();
    while (iterator.hasNext())
    {
      ResolveInfo resolveinfo = (ResolveInfo)iterator.next();
      ActivityInfo activityinfo = resolveinfo.activityInfo;
      Log.i(activityinfo.applicationInfo.packageName + strings[5] + activityinfo.name);
      // An activity matches if its class name contains both entries 8 and 10, or entry 0. It then
      // becomes the intent's explicit target, with the screen orientation added as an extra.
      if (((activityinfo.name.contains(strings[8])) && (activityinfo.name.contains(strings[10])))
          || (activityinfo.name.contains(strings[0])))
      {
        intent.setComponent(new ComponentName(activityinfo.applicationInfo.packageName, activityinfo.name));
        intent.putExtra(strings[6], this.chat.getResources().getConfiguration().orientation);
        // With debugFlag 0 the search stops at the first match. Otherwise it stops after the first
        // candidate, matched or not. With no match the intent stays implicit.
        if (i == 0) {
          break;
        }
      }
      if (i != 0) {
        break;
      }
    }
    Intent otherIntent = new Intent(strings[1], null);
    otherIntent.putExtra(strings[7], this.chat.getResources().getConfiguration().orientation);
    // The three intents travel under key entry 3 on the chooser. The result returns with request
    // code 17, which the settings screen must check.
    Parcelable[] extraIntents = { intent, otherIntent, new Intent(strings[11], null) };
    Intent chooserTarget = new Intent(strings[9], null);
    Intent chooser = Intent.createChooser(chooserTarget, this.chat.getString(R.string.pick_wallpaper_title));
    chooser.putExtra(strings[3], extraIntents);
    this.chat.startActivityForResult(chooser, 17);
    return true;
  }
}
