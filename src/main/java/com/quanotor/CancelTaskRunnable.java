/*
 * Runnable that logs a prefix from the class initializer followed by the connection of the message
 * held by the task's owner, then calls cancel(true) on that owner.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class CancelTaskRunnable
  implements Runnable
{
  private static final String strings;
  final PostingTimerTask task;

  // Decodes the obfuscated log prefix.
  static
  {
    // Each character is XORed with a key picked by its index modulo 5, and the result is passed
    // through ApplyYou and interned.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 84;
        break;
      case 1: 
        key = 54;
        break;
      case 2: 
        key = 8;
        break;
      case 3: 
        key = 80;
        break;
      default: 
        key = 51;
        break;
      }
      chars[i] = (char)(key ^ c);
    }
    strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
  
  CancelTaskRunnable(PostingTimerTask paramPostingTimerTask) {
    this.task = paramPostingTimerTask;
  }
  
  public void run() {
    Log.i(strings + this.task.owner.message.connection);
    this.task.owner.cancel(true);
  }
}
