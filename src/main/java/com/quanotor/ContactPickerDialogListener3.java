/*
 * On a dialog click, removes the picker's dialog with id 4 and then opens AccountInfoActivity,
 * using the picker as the launching context.
 */
package com.quanotor;

import android.content.DialogInterface;
import android.content.Intent;

class ContactPickerDialogListener3 implements DialogInterface.OnClickListener {
   final ContactPicker picker;

   ContactPickerDialogListener3(ContactPicker picker) {
      this.picker = picker;
   }

   @Override
   public void onClick(DialogInterface dialog, int which) {
      this.picker.removeDialog(4);
      this.picker.startActivity(new Intent(this.picker, AccountInfoActivity.class));
   }
}
