/*
 * Dialog click handler that takes no action on any button and leaves any dismissal to the dialog.
 */
package com.quanotor;

import android.content.DialogInterface;

class NoOpDialogClickListener
  implements DialogInterface.OnClickListener {
  final DialogToastPreferenceActivity activity;
  
  NoOpDialogClickListener(DialogToastPreferenceActivity activity) {
    this.activity = activity;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which) {}
}
