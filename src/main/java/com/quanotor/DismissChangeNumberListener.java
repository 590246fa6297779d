/*
 * Dialog button handler that removes the ChangeNumber activity's managed dialog 109, so a later
 * showDialog creates it again.
 */
package com.quanotor;

import android.content.DialogInterface;

class DismissChangeNumberListener
  implements DialogInterface.OnClickListener
{
  final ChangeNumber activity;
  
  DismissChangeNumberListener(ChangeNumber paramChangeNumber)
  {
    activity = paramChangeNumber;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    activity.removeDialog(109);
  }
}
