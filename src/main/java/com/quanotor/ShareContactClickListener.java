/*
 * Click handler on ViewSharedContactActivity that opens a chat through ContactHelper.openChat. The
 * address is the shared contact's number joined to a suffix decoded once in the static block.
 */
package com.quanotor;

import android.view.View;

import com.lanvedor.util.ContactHelper;

import unnamed.ContactInfo;

class ShareContactClickListener
  implements View.OnClickListener
{
  private static final String suffix;
  final ContactInfo contact;
  final ViewSharedContactActivity activity;
  
  static
  {
    // decode the XOR-obfuscated suffix
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    // The key cycles by index mod 5; for example, index 3 gives key 41.
    for (int i = 0; length > i; i++)
    {
      char c = arrayOfChar[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 50;
        break;
      case 1: 
        key = 25;
        break;
      case 2: 
        key = 49;
        break;
      case 3: 
        key = 41;
        break;
      default: 
        key = 29;
      }
      arrayOfChar[i] = ((char)(key ^ c));
    }
    suffix = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  ShareContactClickListener(ViewSharedContactActivity paramViewSharedContactActivity, ContactInfo paramContactInfo)
  {
    this.activity = paramViewSharedContactActivity;
    this.contact = paramContactInfo;
  }
  
  @Override
  public void onClick(View paramView)
  {
    // The number is used exactly as stored, so spaces or a plus sign in it reach openChat
    // unchanged.
    ContactHelper.openChat(this.contact.number + suffix, this.activity);
  }
}
