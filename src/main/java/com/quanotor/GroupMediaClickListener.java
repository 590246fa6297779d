/*
 * Opens the MediaGallery activity for the group shown in GroupChatInfo. The group jid is passed as
 * an intent extra under a key that the class initializer sets once.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class GroupMediaClickListener
  implements View.OnClickListener
{
  /**
   * Extra key under which the group jid is stored; it is assigned when the class initializes,
   * before any click.
   */
  private static final String strings;
  final GroupChatInfo activity;

  GroupMediaClickListener(GroupChatInfo paramGroupChatInfo)
  {
    this.activity = paramGroupChatInfo;
  }

  public void onClick(View paramView)
  {
    Intent localIntent = new Intent(this.activity, MediaGallery.class);
    localIntent.putExtra(strings, GroupChatInfo.getGroupJid(this.activity));
    this.activity.startActivity(localIntent);
  }

  // Decodes the obfuscated extra key.
  static
  {
    // Each character is XORed with a key chosen by its index modulo 5, then passed through
    // ApplyYou and interned.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 14;
        break;
      case 1: 
        key = 66;
        break;
      case 2: 
        key = 87;
        break;
      case 3: 
        key = 1;
        break;
      default: 
        key = 108;
        break;
      }
      chars[i] = (char)(key ^ c);
    }
    strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
}
