/*
 * Opens the media gallery for the contact shown on a chat info screen. On click it builds an
 * intent for MediaGallery, puts the contact's key under a name decoded once at class load, and
 * starts the activity from the chat info screen.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

class ChatInfoGalleryClickListener
  implements View.OnClickListener
{
  private static final String EXTRA_KEY;
  final ListChatInfo chatInfo;

  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    // Each character is XORed with one of five keys picked by its position modulo 5. The result is
    // interned and passed through ApplyYou.
    for (int n = 0; length > n; n++)
    {
      char c = chars[n];
      int key;
      switch (n % 5)
      {
      case 0:
        key = 0x73;
        break;
      case 1:
        key = 0x69;
        break;
      case 2:
        key = 0x2;
        break;
      case 3:
        key = 0x1F;
        break;
      default:
        key = 0x45;
        break;
      }
      chars[n] = (char)(key ^ c);
    }
    EXTRA_KEY = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }

  ChatInfoGalleryClickListener(ListChatInfo chatInfo)
  {
    this.chatInfo = chatInfo;
  }

  @Override
  public void onClick(View view)
  {
    Intent intent = new Intent(this.chatInfo, MediaGallery.class);
    intent.putExtra(EXTRA_KEY, ListChatInfo.getContact(this.chatInfo).contactKey);
    this.chatInfo.startActivity(intent);
  }
}
