/*
 * Undo handler for archiving a conversation: it reads a jid from the undo token bundle under a key
 * built once in the static block, sets that jid as the conversations fragment's search text and
 * calls sendPendingForward for it.
 */
package com.quanotor;

import android.os.Bundle;
import android.os.Parcelable;

import com.lanvedor.util.undobar.UndoListener;

class UndoBarCallback
  implements UndoListener
{
  private static final String bundleKey;
  final ArchiveConversationRunnable owner;
  
  static
  {
    // Each character is XORed with a key chosen by its position modulo 5, and the result is passed
    // through yo.ApplyYou.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 111;
        break;
      case 1: 
        key = 116;
        break;
      case 2: 
        key = 125;
        break;
      case 3: 
        key = 91;
        break;
      default: 
        key = 116;
        break;
      }
      chars[i] = ((char)(key ^ ch));
    }
    bundleKey = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
  
  UndoBarCallback(ArchiveConversationRunnable owner) {
    this.owner = owner;
  }
  
  @Override
  public void onUndo(Parcelable token)
  {
    // A null token is ignored; a non-null token must be a Bundle or the cast throws.
    if (token != null)
    {
      String jid = ((Bundle)token).getString(bundleKey);
      ConversationsFragment.setSearchText(this.owner.owner.fragment, jid);
      App.messageSender.sendPendingForward(jid, false);
    }
  }
}
