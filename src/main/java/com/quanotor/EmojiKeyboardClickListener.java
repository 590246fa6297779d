/*
 * Click handler for a ProfileNameDialog. It asks the input method to hide the soft keyboard for
 * the dialog's edit text, then opens the dialog's emoji popup anchored at the emoji button.
 */
package com.quanotor;

import android.view.View;
import android.view.inputmethod.InputMethodManager;

class EmojiKeyboardClickListener
  implements View.OnClickListener
{
  /**
   * This is the name passed to getSystemService; the returned service is cast to
   * InputMethodManager.
   */
  private static final String serviceName;
  final ProfileNameDialog owner;
  
  static
  {
    // decode the XOR-obfuscated service name
    char[] arrayOfChar = "".toCharArray();
    int length = arrayOfChar.length;
    // The key cycles by index mod 5; for example, index 4 falls to the default case, so key 75.
    for (int i = 0; length > i; i++)
    {
      char c = arrayOfChar[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 62;
        break;
      case 1: 
        key = 118;
        break;
      case 2: 
        key = 22;
        break;
      case 3: 
        key = 12;
        break;
      default: 
        key = 75;
      }
      arrayOfChar[i] = ((char)(key ^ c));
    }
    serviceName = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
  }
  
  EmojiKeyboardClickListener(ProfileNameDialog paramEmojiEditTextDialog)
  {
    this.owner = paramEmojiEditTextDialog;
  }
  
  @Override
  public void onClick(View paramView)
  {
    ((InputMethodManager)ProfileNameDialog.getHostActivity(this.owner).getSystemService(serviceName)).hideSoftInputFromWindow(ProfileNameDialog.getEditText(this.owner).getWindowToken(), 0);
    // The popup anchor is looked up in the dialog's own view tree, after the keyboard-hide request
    // has been sent.
    ProfileNameDialog.getEmojiPopup(this.owner).showAt(this.owner.findViewById(R.id.emoji_btn));
  }
}
