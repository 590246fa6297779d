/*
 * Caches all contacts and shows the missed-call notification off the main thread, then refreshes
 * notifications in onPostExecute, which AsyncTask runs on the UI thread. A failure in either phase
 * is logged as a warning and does not stop the task.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;
import com.quanotor.notification.MissedCallNotifier;

import java.util.Collection;

class ContactSyncTask
  extends AsyncTask<Void, Void, Void>
{
  /**
   * Warning texts decoded when the class loads: index 1 serves the background phase and index 0
   * the post-execute phase.
   */
  private static final String[] strings = { decode(""), decode("") };
  final App app;
  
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
        j = 38;
        break;
      case 1:
        j = 71;
        break;
      case 2:
        j = 46;
        break;
      case 3:
        j = 91;
        break;
      default:
        j = 37;
        break;
      }
      arrayOfChar[i] = (char)(j ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  ContactSyncTask(App paramApp)
  {
    this.app = paramApp;
  }
  
  @Override
  protected Void doInBackground(Void... paramVarArgs)
  {
    try
    {
      // If cacheAll throws, the notification call is skipped, because both calls share one try
      // block.
      App.contactStore.cacheAll((Collection)ContactManager2.getAllKeys());
      MissedCallNotifier.getInstance().showNotification(App.instance, true);
    }
    catch (Exception localException)
    {
      Log.w(strings[1] + localException.toString());
    }
    // The task has no result, so it returns null and onPostExecute ignores its argument.
    return null;
  }
  
  @Override
  protected void onPostExecute(Void paramVoid)
  {
    try
    {
      App.updateNotifications(true, true, true, false);
    }
    catch (Exception localException)
    {
      Log.logWarnWithCause(strings[0], localException);
    }
  }
}
