/*
 * Opens ViewSharedContactActivity for a contact message row. The row's name list, phone entries
 * and message text are copied into the intent as extras under keys that decode builds once at
 * class load.
 */
package com.quanotor;

import android.content.Intent;
import android.view.View;

import com.lanvedor.util.ClickHandler;

class ConversationRowContactShareListener
  extends ClickHandler
{
  private static final String[] STRINGS = {
    decode(""), decode(""), decode("")
  };
  final ConversationRowContact contact;

  ConversationRowContactShareListener(ConversationRowContact paramConversationRowContact)
  {
    contact = paramConversationRowContact;
  }

  // Decodes an obfuscated string constant
  private static String decode(String paramString)
  {
    char[] arrayOfChar = paramString.toCharArray();
    // The key is picked by index mod 5. Position 5 wraps back to the first key, and position 9
    // uses the fifth.
    for (int i = 0; i < arrayOfChar.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0:
        key = 21;
        break;
      case 1:
        key = 28;
        break;
      case 2:
        key = 86;
        break;
      case 3:
        key = 106;
        break;
      default:
        key = 58;
        break;
      }
      arrayOfChar[i] = (char)(key ^ arrayOfChar[i]);
    }
    return jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  @Override
  public void onClick(View paramView)
  {
    Intent intent = new Intent(contact.getContext(), ViewSharedContactActivity.class);
    // The lists go in as ArrayList string extras, so the receiver has to read them with
    // getStringArrayListExtra.
    intent.putStringArrayListExtra(STRINGS[0], ConversationRowContact.getContactNames(contact));
    intent.putStringArrayListExtra(STRINGS[2], ConversationRowContact.getPhoneEntries(contact));
    intent.putExtra(STRINGS[1], contact.message2.getText());
    contact.getContext().startActivity(intent);
  }
}
