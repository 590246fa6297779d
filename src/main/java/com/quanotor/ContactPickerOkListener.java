/*
 * Handles the OK button of the contact picker dialog. It returns the selected contact's key as an
 * intent extra with result code -1, then removes dialog 0 and finishes the picker. The extra's
 * name is decoded in the static block by a position-keyed XOR.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class ContactPickerOkListener
  implements DialogInterface.OnClickListener
{
  private static final String EXTRA_KEY;
  final ContactPicker picker;

  static
  {
    char[] chars = "".toCharArray();
    int length = chars.length;
    for (int n = 0; length > n; n++)
    {
      char c = chars[n];
      int key;
      switch (n % 5)
      {
      case 0:
        key = 0x24;
        break;
      case 1:
        key = 0x3;
        break;
      case 2:
        key = 0x2E;
        break;
      case 3:
        key = 0x65;
        break;
      default:
        key = 0x4;
        break;
      }
      chars[n] = (char)(key ^ c);
    }
    EXTRA_KEY = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
  }

  ContactPickerOkListener(ContactPicker picker)
  {
    this.picker = picker;
  }

  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    Intent intent = new Intent();
    intent.putExtra(EXTRA_KEY, ContactPicker.getSelection(this.picker).contactKey);
    // -1 is Activity.RESULT_OK, so the calling activity receives the key as a successful result.
    this.picker.setResult(-1, intent);
    this.picker.removeDialog(0);
    this.picker.finish();
  }
}
