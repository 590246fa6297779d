/*
 * Runnable that logs the last message with a fixed prefix. It then writes the title and the
 * message into the conversations fragment's drive backup title and message views.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class ConversationsUpdateRunnable
  implements Runnable
{
  private static final String LOG_PREFIX = decode("");
  final ConversationsHeaderHolder holder;
  final String lastMessage;
  final String title;

  /**
   * Argument order matters: the second parameter is the last message and the third is the title.
   */
  ConversationsUpdateRunnable(ConversationsHeaderHolder paramConversationsHeaderHolder, String paramString1, String paramString2)
  {
    holder = paramConversationsHeaderHolder;
    lastMessage = paramString1;
    title = paramString2;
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
        key = 34;
        break;
      case 1:
        key = 74;
        break;
      case 2:
        key = 79;
        break;
      case 3:
        key = 69;
        break;
      default:
        key = 73;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void run()
  {
    Log.i(LOG_PREFIX + lastMessage);
    // setText touches views, so run has to execute on the UI thread, for example when posted
    // through a Handler or runOnUiThread.
    ConversationsFragment.getDriveBackupTitleView(holder.fragment).setText(title);
    ConversationsFragment.getDriveBackupMessageView(holder.fragment).setText(lastMessage);
  }
}
