/*
 * Click handler on CorruptInstallationActivity that starts an activity for an intent whose action
 * and data URI are the two strings decoded in the static block.
 */
package com.quanotor;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

class OpenLinkClickListener
  implements View.OnClickListener
{
  /**
   * Index 0 is the intent action; index 1 is parsed as the URI.
   */
  private static final String[] strings;
  final CorruptInstallationActivity activity;
  
  static
  {
    // decode the XOR-obfuscated intent action and link
    String[] arrayOfString = new String[2];
    String[] encoded = { "", "" };
    for (int j = 0; j < encoded.length; j++)
    {
      char[] arrayOfChar = encoded[j].toCharArray();
      int length = arrayOfChar.length;
      // The key cycles by index mod 5; for example, index 7 gives 7 % 5 = 2, so key 72.
      for (int i = 0; length > i; i++)
      {
        char c = arrayOfChar[i];
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 65;
          break;
        case 1: 
          key = 56;
          break;
        case 2: 
          key = 72;
          break;
        case 3: 
          key = 12;
          break;
        default: 
          key = 122;
        }
        arrayOfChar[i] = ((char)(key ^ c));
      }
      arrayOfString[j] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  OpenLinkClickListener(CorruptInstallationActivity paramCorruptInstallationActivity)
  {
    this.activity = paramCorruptInstallationActivity;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // If no activity handles this intent, startActivity throws ActivityNotFoundException.
    this.activity.startActivity(new Intent(strings[0], Uri.parse(strings[1])));
  }
}
