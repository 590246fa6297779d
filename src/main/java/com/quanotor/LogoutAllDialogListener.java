/*
 * Confirm handler for logging out all web sessions: it sends a privacy update with true, calls
 * LocationShareManager.clearAll and finishes the hosting activity.
 */
package com.quanotor;

import android.content.DialogInterface;

class LogoutAllDialogListener
  implements DialogInterface.OnClickListener
{
  final WebSessionsActivity.LogoutAllConfirmationDialogFragment fragment;
  
  LogoutAllDialogListener(WebSessionsActivity.LogoutAllConfirmationDialogFragment fragment)
  {
    this.fragment = fragment;
  }
  
  @Override
  public void onClick(DialogInterface dialog, int which)
  {
    App.sendPrivacyUpdate(true);
    LocationShareManager.clearAll();
    this.fragment.getActivity().finish();
  }
}
