/*
 * Dialog button listener that removes the activity's managed dialog with id 500, whichever button
 * was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener
  implements DialogInterface.OnClickListener
{
  final DialogToastActivity activity;
  
  RemoveDialogClickListener(DialogToastActivity paramDialogToastPreferenceActivity)
  {
    this.activity = paramDialogToastPreferenceActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removeDialog(500);
  }
}
