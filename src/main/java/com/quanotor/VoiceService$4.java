/*
 * Broadcast receiver tied to a VoiceService: when an intent's action equals strings[0], it calls
 * the service's onBroadcastAction and then logs strings[1]. The two-entry string table is built
 * once in the static block. Each char is XORed with one of five keys chosen by position mod 5,
 * then the result is passed through ApplyYou and interned.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

class VoiceService$4
  extends BroadcastReceiver
{
  private static final String[] strings;
  final VoiceService service;

  // Decodes the string table
  static {
    String[] target = new String[2];
    String encoded = "";
    int step = -1;
    String[] decoded = target;
    int index = 0;
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        int key;
        switch (pos % 5) {
          case 0:
            key = 109;
            break;
          case 1:
            key = 20;
            break;
          case 2:
            key = 103;
            break;
          case 3:
            key = 44;
            break;
          default:
            key = 94;
            break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      // step -1 sends the first pass to the default branch, which fills index 0. Case 0 then fills
      // index 1, publishes the array and exits.
      switch (step) {
        case 0:
          target[index] = value;
          strings = decoded;
          break;
        default:
          target[index] = value;
          index = 1;
          target = decoded;
          encoded = "";
          step = 0;
          continue;
      }
      break;
    }
  }

  VoiceService$4(VoiceService paramVoiceService)
  {
    this.service = paramVoiceService;
  }

  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    if (paramIntent.getAction().equals(strings[0]))
    {
      // The service is notified before the log line is written.
      this.service.onBroadcastAction();
      Log.i(strings[1]);
    }
  }
}
