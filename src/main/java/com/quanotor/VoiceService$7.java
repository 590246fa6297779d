/*
 * Reacts to Bluetooth state broadcasts for a VoiceService whose action equals strings[4]. When the
 * new state (extra strings[1]) differs from the previous one (extra strings[0]), it may shut down
 * SCO audio, then logs both states and calls onBluetoothStateChanged. Broadcasts whose state has
 * not changed are ignored entirely. The six-entry string table is built once in the static block
 * with the same position-keyed XOR scheme and ApplyYou.
 */
package com.quanotor;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;

import com.lanvedor.util.Log;

class VoiceService$7
  extends BroadcastReceiver
{
  private static final String[] strings;
  final VoiceService service;

  // Decodes the string table
  static {
    String[] target = new String[6];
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
            key = 52;
            break;
          case 1:
            key = 53;
            break;
          case 2:
            key = 115;
            break;
          case 3:
            key = 86;
            break;
          default:
            key = 127;
            break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      // The first pass fills index 0 through the default branch. Cases 0 to 3 fill indices 1 to 4,
      // and case 4 fills index 5 and publishes the array.
      switch (step) {
        case 0:
          target[index] = value;
          encoded = "";
          index = 2;
          target = decoded;
          step = 1;
          continue;
        case 1:
          target[index] = value;
          encoded = "";
          index = 3;
          target = decoded;
          step = 2;
          continue;
        case 2:
          target[index] = value;
          encoded = "";
          index = 4;
          target = decoded;
          step = 3;
          continue;
        case 3:
          target[index] = value;
          index = 5;
          target = decoded;
          encoded = "";
          step = 4;
          continue;
        case 4:
          target[index] = value;
          strings = decoded;
          break;
        default:
          target[index] = value;
          encoded = "";
          index = 1;
          target = decoded;
          step = 0;
          continue;
      }
      break;
    }
  }
  
  VoiceService$7(VoiceService paramVoiceService)
  {
    this.service = paramVoiceService;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    String action = paramIntent.getAction();
    if (strings[4].equals(action))
    {
      // Missing extras read as 0. An intent lacking both has equal states and is ignored.
      int state = paramIntent.getIntExtra(strings[1], 0);
      int previousState = paramIntent.getIntExtra(strings[0], 0);
      if (state != previousState)
      {
        // SCO is torn down when the previous state was 2 or the service holds SCO as connected,
        // and the new state is 3 or 0. For example, 2 to 0 stops SCO, while 1 to 0 does so only if
        // the service flag is set.
        if (((previousState == 2) || (VoiceService.isScoConnected(this.service))) && ((state == 3) || (state == 0)))
        {
          // The system service is looked up by the name in strings[5] and cast to AudioManager.
          AudioManager audioManager = (AudioManager)this.service.getSystemService(strings[5]);
          // Stops SCO first, then turns off SCO routing.
          audioManager.stopBluetoothSco();
          audioManager.setBluetoothScoOn(false);
        }
        Log.i(strings[2] + state + strings[3] + previousState);
        VoiceService.onBluetoothStateChanged(this.service);
      }
    }
  }
}
