/*
 * Links VoipActivity to its voice service. On connect it marks the activity bound, stores the
 * service taken from the VoipBinder and registers the activity for call callbacks. It then pushes
 * the current call info as a NONE state change and refreshes the UI. On disconnect it undoes these
 * steps in reverse order.
 */
package com.quanotor;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lanvedor.Voip;
import com.lanvedor.util.Log;

class VoipServiceConnection
  implements ServiceConnection
{
  private static final String[] STRINGS = {
    decode(""), decode("")
  };
  final VoipActivity activity;

  VoipServiceConnection(VoipActivity paramVoipActivity)
  {
    activity = paramVoipActivity;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 98;
        break;
      case 1:
        key = 95;
        break;
      case 2:
        key = 59;
        break;
      case 3:
        key = 114;
        break;
      default:
        key = 46;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void onServiceConnected(ComponentName paramComponentName, IBinder paramIBinder)
  {
    Log.i(STRINGS[1]);
    // The cast works only when the IBinder is a VoipBinder; any other IBinder throws
    // ClassCastException.
    VoipBinder binder = (VoipBinder)paramIBinder;
    VoipActivity.setServiceBound(activity, true);
    VoipActivity.setVoiceService(activity, binder.getService());
    VoipActivity.getVoiceService(activity).setCallCallbacks(activity);
    Voip.CallInfo callInfo = Voip.getCallInfo();
    // This runs after the callbacks are registered, so the UI starts from the current call info.
    activity.onCallStateChanged(Voip.CallState.NONE, callInfo);
    VoipActivity.refreshCallUi(activity);
  }
  
  @Override
  public void onServiceDisconnected(ComponentName paramComponentName)
  {
    Log.i(STRINGS[0]);
    // The callbacks are cleared while the service reference is still set. After
    // setVoiceService(null), getVoiceService would no longer return the service.
    VoipActivity.getVoiceService(activity).setCallCallbacks(null);
    VoipActivity.setVoiceService(activity, null);
    VoipActivity.setServiceBound(activity, false);
  }
}
