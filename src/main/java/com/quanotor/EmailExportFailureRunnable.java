/*
 * Reports a failed email export of a conversation after dismissing the progress indicator. If the
 * error text contains a marker string from the class initializer, an out-of-space message is
 * shown, worded for removable or shared storage according to App.isStorageRemovable. Otherwise,
 * including when the text is null, the generic failure message is shown.
 */
package com.quanotor;

class EmailExportFailureRunnable
  implements Runnable
{
  private static final String strings;
  /**
   * Error text that is searched for the marker; it may be null.
   */
  final String email;
  final ContactFetchRunnable listener;
  
  // Decodes the obfuscated marker string.
  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char c = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 22;
        break;
      case 1: 
        key = 46;
        break;
      case 2: 
        key = 5;
        break;
      case 3: 
        key = 97;
        break;
      default: 
        key = 84;
        break;
      }
      chars[i] = (char)(key ^ c);
    }
    // Characters are XORed with a five-key cycle by index, then passed through ApplyYou and
    // interned.
    strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
  
  EmailExportFailureRunnable(ContactFetchRunnable paramContactFetchRunnable, String paramString)
  {
    this.listener = paramContactFetchRunnable;
    this.email = paramString;
  }
  
  public void run()
  {
    this.listener.callback.dismissProgress();
    // Null text skips the marker test and falls through to the generic message.
    if ((this.email != null) && (this.email.contains(strings)))
    {
      if (App.isStorageRemovable()) {
        // The two resource strings are joined with a single space.
        this.listener.callback.showMessageText(App.instance.getString(R.string.email_conversation_failed_out_of_space) + " " + App.instance.getString(R.string.remove_files_from_sd_card));
      } else {
        this.listener.callback.showMessageText(App.instance.getString(R.string.email_conversation_failed_out_of_space_shared_storage) + " " + App.instance.getString(R.string.remove_files_from_shared_storage));
      }
      if (App.debugFlag == 0) {
        return;
      }
    }
    this.listener.callback.showMessage(R.string.email_conversation_failed);
  }
}
