/*
 * Handles message code 0 on the given looper by requesting an account sync through
 * PerformSyncManager, and ignores every other code.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.lanvedor.util.Log;
import com.quanotor.accountsync.PerformSyncManager;

final class BackgroundHandler
  extends Handler
{
  /**
   * Log texts decoded when the class loads: index 1 is logged when the sync is put off, index 0
   * when it runs.
   */
  private static final String[] strings = { decode(""), decode("") };
  
  // Strings are stored XOR-encoded and decoded when the class loads.
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int j;
      switch (i % 5)
      {
      case 0:
        j = 2;
        break;
      case 1:
        j = 86;
        break;
      case 2:
        j = 34;
        break;
      case 3:
        j = 73;
        break;
      default:
        j = 1;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  BackgroundHandler(Looper paramLooper)
  {
    super(paramLooper);
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    switch (paramMessage.what)
    {
    // While App.isRunningInDebug() holds and App.debugFlag is zero, the handler clears pending 0
    // messages and queues a new one 15000 ms later instead of syncing.
    case 0:
      if (App.isRunningInDebug())
      {
        Log.i(strings[1]);
        removeMessages(0);
        sendEmptyMessageDelayed(0, 15000L);
        if (App.debugFlag == 0) {
          break;
        }
      }
      Log.i(strings[0]);
      // Clearing the queued 0 messages first makes several pending requests collapse into this one
      // sync call.
      removeMessages(0);
      PerformSyncManager.requestSync(App.instance);
      break;
    default:
      break;
    }
  }
}
