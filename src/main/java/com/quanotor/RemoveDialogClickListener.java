package com.quanotor;

import android.content.DialogInterface;

class RemoveDialogClickListener
  implements DialogInterface.OnClickListener
{
  final DialogToastPreferenceActivity activity;
  
  RemoveDialogClickListener(DialogToastPreferenceActivity paramDialogToastPreferenceActivity)
  {
    this.activity = paramDialogToastPreferenceActivity;
  }
  
  @Override
  public void onClick(DialogInterface paramDialogInterface, int paramInt)
  {
    this.activity.removeDialog(500);
  }
}
