/*
 * Click handler for the delete-account confirmation. Without a network connection it logs and
 * shows dialog 2. With a connection it shows dialog 1, schedules handler message 0 after 60
 * seconds and sends a keep-alive.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.Log;

class DeleteAccountClickListener3
  implements View.OnClickListener
{
  private static final String LOG_MESSAGE = decode("");
  final DeleteAccountConfirmation confirmation;

  DeleteAccountClickListener3(DeleteAccountConfirmation paramDeleteAccountConfirmation)
  {
    confirmation = paramDeleteAccountConfirmation;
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
        key = 68;
        break;
      case 1:
        key = 112;
        break;
      case 2:
        key = 4;
        break;
      case 3:
        key = 113;
        break;
      default:
        key = 63;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void onClick(View paramView)
  {
    // Because of the early return, neither the timeout nor the keep-alive runs when offline.
    if (!App.isNetworkConnected())
    {
      Log.i(LOG_MESSAGE);
      confirmation.showDialog(2);
      return;
    }
    confirmation.showDialog(1);
    // Message 0 fires after 60000 ms unless it is removed, which limits how long dialog 1 waits.
    DeleteAccountConfirmation.getHandler(confirmation).sendEmptyMessageDelayed(0, 60000L);
    App.sendKeepAlive();
  }
}
