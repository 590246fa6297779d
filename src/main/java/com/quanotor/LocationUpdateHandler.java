/*
 * Handles messages whose obj is a Bundle naming a contact, and updates or clears that contact's
 * status and timestamp in App.contactStore, logging each event. The bundle key for the contact id
 * and every log format come from the static string table, which is filled once when the class
 * loads. With App.debugFlag at zero, codes 0 and 2 only log. Code 1 stores a new status and
 * timestamp from the bundle, and code 3 resets them; both save the contact and notify callbacks.
 */
package com.quanotor;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.lanvedor.util.Log;

final class LocationUpdateHandler
  implements Handler.Callback
{
  private static final String[] strings = new String[7];
  
  @Override
  public boolean handleMessage(Message paramMessage)
  {
    int debugFlag = App.debugFlag;
    Bundle localBundle = (Bundle)paramMessage.obj;
    String str1 = localBundle.getString(strings[4]);
    Contact localContact = App.contactStore.getContact(str1);
    // Messages for a contact that is not in the store are consumed without any action.
    if (localContact != null)
    {
      switch (paramMessage.what)
      {
      case 0: 
        Log.logInfoFormatted(strings[5], null, new Object[] { str1, Integer.valueOf(paramMessage.arg1) });
        if (debugFlag == 0) {
          return true;
        }
      case 1: 
        localContact.status = localBundle.getString(strings[1]);
        localContact.timestamp = localBundle.getLong(strings[2]);
        Log.logInfoFormatted(strings[3], null, new Object[] { str1, localContact.status, Long.valueOf(localContact.timestamp) });
        App.contactStore.saveAndNotify(localContact);
        App.notifyCallbacks(str1);
        if (debugFlag == 0) {
          return true;
        }
      case 2: 
        Log.logInfoFormatted(strings[6], null, new Object[] { str1 });
        if (debugFlag == 0) {
          return true;
        }
      case 3: 
        Log.logInfoFormatted(strings[0], null, new Object[] { str1 });
        localContact.status = null;
        localContact.timestamp = 0L;
        App.contactStore.saveAndNotify(localContact);
        App.notifyCallbacks(str1);
        break;
      default: 
        break;
      }
    }
    // Always returns true, so the message counts as handled even for unknown codes or contacts.
    return true;
  }
  
  static
  {
    // Decodes the obfuscated string table
    String[] encoded = { "", "", "", "", "", "", "" };
    for (int index = 0; index < encoded.length; index++)
    {
      char[] arrayOfChar = encoded[index].toCharArray();
      for (int k = 0; k < arrayOfChar.length; k++)
      {
        char c = arrayOfChar[k];
        int key;
        // Each char is XOR-ed with one of five keys picked by its index modulo 5, so indexes 0 and
        // 5 share key 74.
        switch (k % 5)
        {
        case 0: 
          key = 74;
          break;
        case 1: 
          key = 87;
          break;
        case 2: 
          key = 80;
          break;
        case 3: 
          key = 82;
          break;
        default: 
          key = 71;
          break;
        }
        arrayOfChar[k] = ((char)(key ^ c));
      }
      strings[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrayOfChar).intern());
    }
  }
}
