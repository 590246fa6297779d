/*
 * Dialog button listener for RegisterName. It logs a message, removes dialog 109, and starts an
 * activity from an intent built out of the string table filled by the class initializer. Index 0
 * is the intent action, index 1 is the log text, and index 2 is the URI string given to Uri.parse.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;

import com.lanvedor.util.Log;

class OpenUrlOnClickListener
  implements DialogInterface.OnClickListener
{
  private static final String[] strings;
  final RegisterName registerName;

  OpenUrlOnClickListener(RegisterName paramRegisterName)
  {
    this.registerName = paramRegisterName;
  }

  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    Log.i(strings[1]);
    // removeDialog drops the managed dialog, so the activity does not show it again when its state
    // is restored.
    this.registerName.removeDialog(109);
    Intent localIntent = new Intent(strings[0], Uri.parse(strings[2]));
    this.registerName.startActivity(localIntent);
  }

  // Decodes the obfuscated string table.
  static
  {
    // State -1 fills slot 0, state 0 fills slot 1 and moves to slot 2, and state 1 fills slot 2
    // and publishes the array.
    String[] target = new String[3];
    String encoded = "";
    int state = -1;
    String[] result = target;
    int slot = 0;
    while (true)
    {
      // Each character is XORed with a key chosen by its index modulo 5 before ApplyYou is
      // applied.
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int index = 0; length > index; index++)
      {
        char c = chars[index];
        int key;
        switch (index % 5)
        {
        case 0: 
          key = 127;
          break;
        case 1: 
          key = 82;
          break;
        case 2: 
          key = 67;
          break;
        case 3: 
          key = 125;
          break;
        default: 
          key = 92;
          break;
        }
        chars[index] = (char)(key ^ c);
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0: 
        target[slot] = decoded;
        slot = 2;
        target = result;
        encoded = "";
        state = 1;
        continue;
      case 1: 
        target[slot] = decoded;
        strings = result;
        break;
      default: 
        target[slot] = decoded;
        encoded = "";
        slot = 1;
        target = result;
        state = 0;
        continue;
      }
      break;
    }
  }
}
