package com.quanotor;

import android.content.DialogInterface;

class ContactPickerDismissListener
  implements DialogInterface.OnClickListener
{
  final ContactPicker picker;

  ContactPickerDismissListener(ContactPicker paramContactPicker)
  {
    this.picker = paramContactPicker;
  }

  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.picker.removeDialog(1);
  }
}
