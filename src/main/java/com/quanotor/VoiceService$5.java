/*
 * Receiver tied to a VoiceService that updates call state on every broadcast. A positive integer
 * extra under strings[0] sets a service flag to true. The service state is then refreshed, and its
 * call-info listener, if one exists, is told a call started. The two-entry string table is built
 * once in the static block by XORing each char with a position-chosen key, then passing it through
 * ApplyYou.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

class VoiceService$5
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
            key = 35;
            break;
          case 1:
            key = 109;
            break;
          case 2:
            key = 125;
            break;
          case 3:
            key = 31;
            break;
          default:
            key = 101;
            break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      // The first pass goes to the default branch and fills index 0. Case 0 fills index 1 and
      // publishes the array.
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
  
  VoiceService$5(VoiceService paramVoiceService)
  {
    this.service = paramVoiceService;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // A missing extra reads as 0. This receiver only ever sets the flag to true and never clears
    // it.
    if (paramIntent.getIntExtra(strings[0], 0) > 0)
    {
      VoiceService.setStateFlag(this.service, true);
      Log.i(strings[1]);
    }
    // Runs for every broadcast, whether or not the flag was set.
    VoiceService.refreshState(this.service);
    // The listener is optional. Without one, only the state refresh happens.
    if (VoiceService.getCallInfoListener(this.service) != null) {
      VoiceService.getCallInfoListener(this.service).onCallStarted();
    }
  }
}
