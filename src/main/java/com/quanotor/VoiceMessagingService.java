/*
 * Handles a verified voice or search action that asks to send a text message. performAction reads
 * the message text and a recipient ID from the intent extras. It sends the text to the matching
 * contact only when verification passed, both extras are non-empty and the ID ends with a fixed
 * suffix. The extra names, the suffix and the log texts all come from the strings table, which the
 * static block fills once when the class loads. A rejected request is only logged and reported
 * back as not handled.
 */
package com.quanotor;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.google.android.search.verification.client.SearchActionVerificationClientService;
import com.lanvedor.util.Log;

public class VoiceMessagingService
  extends SearchActionVerificationClientService
{
  /**
   * Nine entries used by performAction. Indices 0 and 2 are extra keys, 8 is the required ID
   * suffix, and the rest are log message parts.
   */
  private static final String[] strings;
  
  // Decodes the string table
  static {
    String[] target = new String[9];
    String encoded = "";
    int step = -1;
    String[] decoded = target;
    int index = 0;
    while (true) {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++) {
        char ch = chars[pos];
        int key;
        // The key cycles through five values by position, so char 0 uses 76 and char 6 uses 25 (6
        // % 5 = 1). XORing with the same key again gives back the input.
        switch (pos % 5) {
          case 0:
            key = 76;
            break;
          case 1:
            key = 25;
            break;
          case 2:
            key = 20;
            break;
          case 3:
            key = 59;
            break;
          default:
            key = 67;
            break;
        }
        chars[pos] = (char) (key ^ ch);
      }
      String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      // step starts at -1, so the first pass takes the default branch and fills index 0. Each case
      // stores its value and advances to the next index. Case 7 fills index 8, publishes the array
      // and leaves the loop.
      switch (step) {
        case 0:
          target[index] = value;
          encoded = "";
          index = 2;
          target = decoded;
          step = 1;
          continue;
        case 1:
          target[index] = value;
          encoded = "";
          index = 3;
          target = decoded;
          step = 2;
          continue;
        case 2:
          target[index] = value;
          encoded = "";
          index = 4;
          target = decoded;
          step = 3;
          continue;
        case 3:
          target[index] = value;
          index = 5;
          target = decoded;
          encoded = "";
          step = 4;
          continue;
        case 4:
          target[index] = value;
          index = 6;
          encoded = "";
          step = 5;
          target = decoded;
          continue;
        case 5:
          target[index] = value;
          index = 7;
          encoded = "";
          step = 6;
          target = decoded;
          continue;
        case 6:
          target[index] = value;
          index = 8;
          encoded = "";
          step = 7;
          target = decoded;
          continue;
        case 7:
          target[index] = value;
          strings = decoded;
          break;
        default:
          target[index] = value;
          encoded = "";
          index = 1;
          target = decoded;
          step = 0;
          continue;
      }
      break;
    }
  }
  
  @Override
  public boolean performAction(Intent intent, boolean helpSessionResult, Bundle helpSessionResultExtension)
  {
    // Stays false unless the message is handed to App.sendRawPair.
    boolean handled = false;
    // A false helpSessionResult means verification failed, so nothing is sent.
    if (!helpSessionResult) {
      Log.w(strings[1]);
    }
    else
    {
      String messageText = intent.getStringExtra(strings[2]);
      String jidValue = intent.getStringExtra(strings[0]);
      if (!TextUtils.isEmpty(messageText) && !TextUtils.isEmpty(jidValue))
      {
        // An ID without the strings[8] suffix is refused, and both the ID and the text are logged.
        if (!jidValue.endsWith(strings[8]))
        {
          Log.w(strings[4] + jidValue + strings[3] + messageText);
        }
        else
        {
          Log.i(strings[7] + jidValue);
          // The contact is looked up by the raw ID string, and the result goes straight to
          // sendRawPair.
          App.sendRawPair(App.contactStore.getContact(jidValue), messageText);
          handled = true;
        }
      }
      else
      {
        Log.w(strings[5] + jidValue + strings[6] + messageText);
      }
    }
    return handled;
  }
}
