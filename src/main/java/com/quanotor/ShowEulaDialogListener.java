/*
 * Dialog button handler that asks the EULA activity to show its managed dialog with id 7,
 * whichever button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class ShowEulaDialogListener
  implements DialogInterface.OnClickListener
{
  final EULA activity;
  
  ShowEulaDialogListener(EULA paramEULA)
  {
    activity = paramEULA;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.showDialog(7);
  }
}
