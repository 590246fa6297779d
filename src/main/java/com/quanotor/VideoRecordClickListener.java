/*
 * Attach-menu click handler in Conversation. During an active call it only shows a toast.
 * Otherwise it closes the attach dialog and shows dialog 15 when the external storage state
 * differs from the decoded string. If not, it launches MediaUtils.startMediaPicker with request 4
 * and clears Conversation.sharing.
 */
package com.quanotor;

import android.os.Environment;
import android.view.View;

import com.lanvedor.Voip;
import com.lanvedor.util.MediaUtils;

class VideoRecordClickListener
  implements View.OnClickListener
{
  private static final String mountedState;
  final Conversation activity;
  
  static
  {
    // decode the XOR-obfuscated storage state
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    // The key cycles by index mod 5; for example, index 2 gives key 119.
    for (int i = 0; length > i; i++)
    {
      char c = arrayOfChar[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 48;
        break;
      case 1: 
        key = 57;
        break;
      case 2: 
        key = 119;
        break;
      case 3: 
        key = 124;
        break;
      default: 
        key = 45;
      }
      arrayOfChar[i] = ((char)(key ^ c));
    }
    mountedState = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  VideoRecordClickListener(Conversation paramConversation)
  {
    this.activity = paramConversation;
  }
  
  @Override
  public void onClick(View paramView)
  {
    if (Voip.isCallActive())
    {
      App.showToast(this.activity, R.string.error_video_messages_disabled_during_call, 0);
    }
    else
    {
      Conversation.getAttachDialog(this.activity).dismiss();
      // With debugFlag nonzero, the picker still launches after dialog 15 is shown.
      if (!Environment.getExternalStorageState().equals(mountedState))
      {
        this.activity.showDialog(15);
        if (App.debugFlag == 0) {
          return;
        }
      }
      MediaUtils.startMediaPicker(4, this.activity);
      // sharing is static, so clearing it affects every Conversation.
      Conversation.sharing = false;
    }
  }
}
