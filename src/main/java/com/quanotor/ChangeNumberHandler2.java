/*
 * Handler for the result messages of the number-change flow in ChangeNumber. Each message code
 * logs a decoded line, removes dialog 1 and then shows a follow-up dialog or message. For codes 1,
 * 2 and 4 it also drops queued what-4 messages from the ChangeNumber handler, so a what-4 result
 * is not handled after another result.
 */
package com.quanotor;

import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

class ChangeNumberHandler2
  extends Handler
{
  /**
   * Index 0 is logged for what 4, and indices 1 to 3 for what 1 to 3.
   */
  private static final String[] strings;
  final ChangeNumber changeNumber;
  
  static
  {
    // decode the XOR-obfuscated log messages
    String[] arrayOfString = new String[4];
    String[] encoded = { "", "", "", "" };
    for (int j = 0; j < encoded.length; j++)
    {
      char[] arrayOfChar = encoded[j].toCharArray();
      int length = arrayOfChar.length;
      // The key cycles by index mod 5; for example, index 8 gives 8 % 5 = 3, so key 119.
      for (int i = 0; length > i; i++)
      {
        char c = arrayOfChar[i];
        int key;
        switch (i % 5)
        {
        case 0: 
          key = 123;
          break;
        case 1: 
          key = 53;
          break;
        case 2: 
          key = 94;
          break;
        case 3: 
          key = 119;
          break;
        default: 
          key = 121;
        }
        arrayOfChar[i] = ((char)(key ^ c));
      }
      arrayOfString[j] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = arrayOfString;
  }
  
  ChangeNumberHandler2(ChangeNumber paramChangeNumber)
  {
    this.changeNumber = paramChangeNumber;
  }
  
  @Override
  public void handleMessage(Message paramMessage)
  {
    // The flag is read once, so every case in this call sees the same value.
    int i = App.debugFlag;
    // with debugFlag set, each case falls through into the next one
    switch (paramMessage.what)
    {
    case 1: 
      Log.w(strings[1]);
      ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
      this.changeNumber.removeDialog(1);
      // If the country code differs from EnterPhoneNumber.banReason, dialog 2 is shown; if they
      // match, startNumberChange runs. With debugFlag zero, only one of the two happens.
      if (!ChangeNumber.getCountryCode().equals(EnterPhoneNumber.banReason))
      {
        this.changeNumber.showDialog(2);
        if (i == 0) {
          return;
        }
      }
      ChangeNumber.startNumberChange(this.changeNumber);
      if (i == 0) {
        return;
      }
    case 2: 
      Log.w(strings[2]);
      ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
      this.changeNumber.removeDialog(1);
      this.changeNumber.showMessage(R.string.delete_account_mismatch);
      if (i == 0) {
        return;
      }
    case 3: 
      Log.e(strings[3]);
      this.changeNumber.removeDialog(1);
      this.changeNumber.showDialog(109);
      if (i == 0) {
        return;
      }
    case 4: 
      Log.e(strings[0]);
      ChangeNumber.getHandler(this.changeNumber).removeMessages(4);
      this.changeNumber.removeDialog(1);
      this.changeNumber.showDialog(109);
      return;
    // Unknown message codes are ignored.
    default: 
      return;
    }
  }
}
