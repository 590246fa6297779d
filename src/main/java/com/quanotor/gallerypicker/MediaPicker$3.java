/*
 * Receives media broadcasts for a MediaPicker and reloads that picker's grid, choosing the reload
 * flags by broadcast action. The action names and log messages come from a static table that is
 * built once, when the class loads, by XOR-ing each character with a five-value key cycle. The
 * picker's onResume creates and registers an instance, and its onPause unregisters it.
 */
package com.quanotor.gallerypicker;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class MediaPicker$3 extends BroadcastReceiver {
  /**
   * Ten entries: onReceive compares actions against indexes 0, 3, 4, 6 and 8 and logs the other
   * five.
   */
  private static final String[] receiverStrings;
  final MediaPicker picker;

  // Decodes the XOR-encoded string table
  static {
    String[] encoded = {
        "", "", "", "", "", "", "", "", "", ""
    };
    String[] decoded = new String[encoded.length];
    // Each character's key depends only on its position modulo 5. For example, position 7 gives 7
    // % 5 = 2, so key 44 is used.
    for(int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for(int position = 0; position < chars.length; position++) {
        int key;
        switch(position % 5) {
          case 0:
            key = 39;
            break;
          case 1:
            key = 45;
            break;
          case 2:
            key = 44;
            break;
          case 3:
            key = 46;
            break;
          default:
            key = 118;
            break;
        }
        chars[position] = (char) (key ^ chars[position]);
      }
      decoded[index] = yo.ApplyYou(new String(chars).intern());
    }
    receiverStrings = decoded;
  }

  MediaPicker$3(MediaPicker picker) {
    super();
    this.picker = picker;
  }

  @Override
  public void onReceive(Context context, Intent intent) {
    int stop = MediaGalleryBase.stopRequested;
    String action = intent.getAction();
    // Actions are tested in a fixed order. When stopRequested is zero, the first match logs,
    // reloads and returns, so a broadcast causes at most one reload.
    if(action.equals(receiverStrings[8])) {
      Log.i(receiverStrings[1]);
      if(stop == 0) {
        return;
      }
    }

    if(action.equals(receiverStrings[4])) {
      Log.i(receiverStrings[2]);
      this.picker.reload(true, false);
      if(stop == 0) {
        return;
      }
    }

    if(action.equals(receiverStrings[3])) {
      Log.i(receiverStrings[5]);
      this.picker.reload(false, true);
      if(stop == 0) {
        return;
      }
    }

    if(action.equals(receiverStrings[0])) {
      Log.i(receiverStrings[9]);
      this.picker.reload(false, false);
      if(stop == 0) {
        return;
      }
    }

    // Any action not matched above ends here without a reload.
    if(!action.equals(receiverStrings[6])) {
      return;
    }

    Log.i(receiverStrings[7]);
    // This action uses the same flags as the receiverStrings[4] branch.
    this.picker.reload(true, false);
  }
}
