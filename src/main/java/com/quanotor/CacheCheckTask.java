/*
 * Runnable that looks up its key in a TimedStateCache's entries map when it runs, not when it is
 * built. If a SyncStats entry exists, it logs the key and value, cancels the pending work for that
 * pair and notifies callbacks for the key. It does nothing when the key is absent.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class CacheCheckTask
  implements Runnable
{
  private static final String logPrefix;
  final TimedStateCache owner;
  private String key;
  private String value;
  
  static
  {
    // decode the XOR-obfuscated log prefix
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    // Each char is XORed with one of five keys, chosen by its index mod 5; for example, index 6
    // gives 6 % 5 = 1, so key 126.
    for (int i = 0; length > i; i++)
    {
      char c = arrayOfChar[i];
      int k;
      switch (i % 5)
      {
      case 0: 
        k = 8;
        break;
      case 1: 
        k = 126;
        break;
      case 2: 
        k = 87;
        break;
      case 3: 
        k = 67;
        break;
      default: 
        k = 108;
      }
      arrayOfChar[i] = ((char)(k ^ c));
    }
    logPrefix = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  CacheCheckTask(TimedStateCache paramTimedStateCache, String paramString1, String paramString2)
  {
    this.owner = paramTimedStateCache;
    this.key = paramString1;
    this.value = paramString2;
  }
  
  @Override
  public void run()
  {
    // Because the lookup happens at run time, an entry removed after scheduling turns this run
    // into a no-op.
    SyncStats localSyncStats = (SyncStats)TimedStateCache.entriesOf(this.owner).get(this.key);
    if (localSyncStats != null)
    {
      Log.i(logPrefix + this.key + " " + this.value);
      this.owner.cancelPending(this.key, this.value);
      App.notifyCallbacksStart(this.key);
    }
  }
}
