/*
 * Receives alarm broadcasts and hands each one to AlarmService under a wake lock, logging the
 * intent and the current uptime first.
 */
package com.quanotor;

import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.content.WakefulBroadcastReceiver;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

public class AlarmBroadcastReceiver extends WakefulBroadcastReceiver
{
  private static final String[] strings;

  public void onReceive(Context paramContext, Intent paramIntent)
  {
    // Copying the intent keeps its action, data and extras while retargeting it to AlarmService.
    Intent localIntent = new Intent(paramIntent).setClass(paramContext, AlarmService.class);
    // elapsedRealtime counts milliseconds since boot, including deep sleep, so the log records
    // when the alarm arrived.
    Log.i(strings[0] + paramIntent + strings[1] + SystemClock.elapsedRealtime());
    // startWakefulService holds a wake lock until the service calls completeWakefulIntent with
    // this intent, which keeps the device awake while the work is handed over.
    startWakefulService(paramContext, localIntent);
  }

  // XOR-decodes an obfuscated string literal
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 6;
        break;
      case 1:
        j = 117;
        break;
      case 2:
        j = 67;
        break;
      case 3:
        j = 22;
        break;
      default:
        j = 78;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return new String(arrayOfChar);
  }

  static
  {
    String[] arrayOfString = new String[2];
    arrayOfString[0] = yo.ApplyYou(decode("").intern());
    arrayOfString[1] = yo.ApplyYou(decode("").intern());
    strings = arrayOfString;
  }
}
