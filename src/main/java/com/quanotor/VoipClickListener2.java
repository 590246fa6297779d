/*
 * Click handler on the VoIP screen. Only when App.logLevel is at least 2 does it log and pass the
 * activity, a decoded string and 0 to App.dispatchToSession.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ClickHandler;
import com.lanvedor.util.Log;

class VoipClickListener2
  extends ClickHandler
{
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  final VoipActivity activity;

  VoipClickListener2(VoipActivity paramVoipActivity)
  {
    activity = paramVoipActivity;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    // The key is picked by index mod 5, so characters 0, 5 and 10 share the first key.
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 24;
        break;
      case 1:
        key = 96;
        break;
      case 2:
        key = 16;
        break;
      case 3:
        key = 97;
        break;
      default:
        key = 1;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void onClick(View paramView)
  {
    // At logLevel 0 or 1 the click does nothing at all, not even logging.
    if (App.logLevel >= 2)
    {
      Log.i(STRINGS[0]);
      App.dispatchToSession(activity, STRINGS[1], 0);
    }
  }
}
