/*
 * Dialog button listener that removes dialog 2 from the Main activity and then finishes that
 * activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class FinishAppOnClickListener
  implements DialogInterface.OnClickListener
{
  final Main activity;
  
  FinishAppOnClickListener(Main paramMain)
  {
    this.activity = paramMain;
  }
  
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removeDialog(2);
    this.activity.finish();
  }
}
