/*
 * Dialog button handler that removes the EULA activity's managed dialog 9, whichever button was
 * pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissEulaListener
  implements DialogInterface.OnClickListener
{
  final EULA activity;
  
  DismissEulaListener(EULA paramEULA)
  {
    activity = paramEULA;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.removeDialog(9);
  }
}
