/*
 * Dialog button handler for the location picker: it starts an activity for an intent whose action
 * comes from a string built once in the static block, with request code 0, and then removes dialog
 * 2.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class LocationPickerDialogListener
  implements DialogInterface.OnClickListener
{
  private static final String strings;
  final LocationPicker2 picker;
  
  static
  {
    // Each character is XORed with a key chosen by its position modulo 5, so positions 0 and 5
    // share key 16; the result goes through yo.ApplyYou and is interned.
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int i = 0; length > i; i++)
    {
      char ch = chars[i];
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 16;
        break;
      case 1: 
        key = 77;
        break;
      case 2: 
        key = 10;
        break;
      case 3: 
        key = 87;
        break;
      default: 
        key = 43;
        break;
      }
      chars[i] = ((char)(key ^ ch));
    }
    strings = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }
  
  LocationPickerDialogListener(LocationPicker2 picker) {
    this.picker = picker;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    this.picker.startActivityForResult(new Intent(strings), 0);
    this.picker.removeDialog(2);
  }
}
