/*
 * Follows the Bluetooth SCO audio link for a VoiceService on broadcasts whose action equals
 * strings[4]. State 1 marks SCO connected and scans the headset profile's devices for one with
 * audio connected and a headset-type class. State 0 marks SCO disconnected. If the link had been
 * up, the service is not stopping, such a headset was found and the service is active, it raises
 * CallEvent.SCO_LINK_DOWN. headsetConnected carries the device check from the connect broadcast to
 * the disconnect one. Each matching broadcast ends with onBluetoothStateChanged.
 */
package com.quanotor;

import android.bluetooth.BluetoothDevice;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.lanvedor.util.Log;

class VoiceService$6
  extends BroadcastReceiver
{
  private static final String[] strings;
  final VoiceService service;
  /**
   * Set during a state 1 scan, then read and reset on state 0. It survives between broadcasts for
   * as long as this receiver instance does.
   */
  private boolean headsetConnected = false;

  // Decodes the string table
  static {
    String[] target = new String[8];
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
            key = 16;
            break;
          case 1:
            key = 80;
            break;
          case 2:
            key = 30;
            break;
          case 3:
            key = 12;
            break;
          default:
            key = 103;
            break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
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
          index = 6;
          encoded = "";
          step = 5;
          target = decoded;
          continue;
        case 5:
          target[index] = value;
          index = 7;
          encoded = "";
          step = 6;
          target = decoded;
          continue;
        case 6:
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
  
  VoiceService$6(VoiceService paramVoiceService)
  {
    this.service = paramVoiceService;
  }
  
  @Override
  public void onReceive(Context paramContext, Intent paramIntent)
  {
    int debugFlag = App.debugFlag;
    if (strings[4].equals(paramIntent.getAction()))
    {
      // A missing extra gives -1, which matches neither branch, so only onBluetoothStateChanged
      // runs.
      int state = paramIntent.getIntExtra(strings[2], -1);
      // Read before any update, so the state 0 branch knows whether the link had been up.
      boolean wasScoConnected = VoiceService.isScoConnected(this.service);
      stateHandled:
      {
        if (state == 1)
        {
          Log.i(strings[6]);
          VoiceService.setScoConnected(this.service, true);
          // Reset first, so a scan that finds no matching device leaves it false.
          this.headsetConnected = false;
          // Without a headset proxy the scan is skipped and headsetConnected stays false.
          if (VoiceService.getBluetoothHeadset(this.service) == null) {
            break stateHandled;
          }
          for (BluetoothDevice device : VoiceService.getBluetoothHeadset(this.service).getConnectedDevices())
          {
            if (VoiceService.getBluetoothHeadset(this.service).isAudioConnected(device))
            {
              int deviceClass = device.getBluetoothClass().getDeviceClass();
              Log.i(strings[3] + device.getName() + strings[1] + deviceClass);
              // hands-free, car audio or wearable headset
              this.headsetConnected = (deviceClass == 1032) || (deviceClass == 1056) || (deviceClass == 1028);
              // The loop stops at the first matching device. A non-matching device with audio
              // connected does not end it.
              if ((this.headsetConnected) && (debugFlag == 0)) {
                break;
              }
            }
            if (debugFlag != 0) {
              break;
            }
          }
          // With debugFlag 0, state 1 leaves the block here. Otherwise it falls through to the
          // state 0 check, which cannot match for state 1.
          if (debugFlag == 0) {
            break stateHandled;
          }
        }
        if (state == 0)
        {
          Log.i(strings[5] + VoiceService.isStopping(this.service) + strings[7] + this.headsetConnected);
          VoiceService.setScoConnected(this.service, false);
          // All four conditions must hold. A drop while the service is stopping, or from a device
          // that did not match, raises no event.
          if (wasScoConnected && (!VoiceService.isStopping(this.service)) && (this.headsetConnected) && (this.service.isActive()))
          {
            Log.i(strings[0]);
            VoiceService.handleCallEvent(this.service, CallEvent.SCO_LINK_DOWN, null);
          }
          this.headsetConnected = false;
        }
      }
      VoiceService.onBluetoothStateChanged(this.service);
    }
  }
}
