/*
 * Handles the save button of a profile name dialog. The edited text is run through TextFormatter,
 * and the trimmed result goes to the dialog's listener if it is not blank or if the input type is
 * 0. Otherwise a toast keyed by the input type is shown and the dialog stays open.
 */
package com.quanotor;

import android.text.method.TextKeyListener;
import android.view.View;

import com.lanvedor.util.TextFormatter;

class ProfileNameSaveListener
  implements View.OnClickListener
{
  final ProfileNameDialog dialog;

  ProfileNameSaveListener(ProfileNameDialog dialog)
  {
    this.dialog = dialog;
  }

  @Override
  public void onClick(View view)
  {
    String str = TextFormatter.format(ProfileNameDialog.getEditText(this.dialog).getText().toString());
    if ((str.trim().length() > 0) || (ProfileNameDialog.getInputType(this.dialog) == 0))
    {
      ProfileNameDialog.getListener(this.dialog).onCompleted(str.trim());
      ProfileNameDialog.setSaveOnStop(this.dialog, false);
      ProfileNameDialog.setCurrentText(this.dialog, null);
      this.dialog.dismiss();
      if (App.debugFlag != 0)
        App.showToast(this.dialog.getContext(), ProfileNameDialog.getInputType(this.dialog), 0);
    }
    else
    {
      App.showToast(this.dialog.getContext(), ProfileNameDialog.getInputType(this.dialog), 0);
    }
    // Runs on both branches: dialog 50 is removed from the host activity and the edit text's
    // contents are cleared.
    ProfileNameDialog.getHostActivity(this.dialog).removeDialog(50);
    TextKeyListener.clear(ProfileNameDialog.getEditText(this.dialog).getText());
  }
}
