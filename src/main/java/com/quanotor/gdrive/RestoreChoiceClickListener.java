/*
 * Handles the click after a restore in GoogleDriveActivity. With promptIfNeeded set and a network
 * type other than 1, it shows a PromptDialogFragment with a message that media will be restored on
 * Wi-Fi. With the flag set otherwise, it starts the download service and closes the activity with
 * result 3. Without the flag, it cancels the restore, clears its saved state, and also closes with
 * result 3.
 */
package com.quanotor.gdrive;

import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.view.View;

import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class RestoreChoiceClickListener implements View.OnClickListener
{
  /**
   * Eight keys and log messages filled by the static block, using a five-key XOR cycle.
   */
  private static final String[] strings;

  final GoogleDriveActivity activity;
  /**
   * Selects between the prompt or download path and the cancel path in onClick.
   */
  final boolean promptIfNeeded;

  // Decodes the obfuscated string constants.
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] arrayOfChar = encoded[n].toCharArray();
      for (int m = 0; m < arrayOfChar.length; m++)
      {
        int j;
        switch (m % 5)
        {
        case 0:
          j = 15;
          break;
        case 1:
          j = 68;
          break;
        case 2:
          j = 19;
          break;
        case 3:
          j = 33;
          break;
        default:
          j = 110;
          break;
        }
        arrayOfChar[m] = (char)(j ^ arrayOfChar[m]);
      }
      decoded[n] = yo.ApplyYou(new String(arrayOfChar).intern());
    }
    strings = decoded;
  }

  RestoreChoiceClickListener(GoogleDriveActivity paramGoogleDriveActivity, boolean paramBoolean)
  {
    this.activity = paramGoogleDriveActivity;
    this.promptIfNeeded = paramBoolean;
  }

  @Override
  public void onClick(View paramView)
  {
    int i = GoogleDriveService.flowFlag;
    if (this.promptIfNeeded)
    {
      if (App.getNetworkType() != 1)
      {
        DialogFragment localPromptDialogFragment = new PromptDialogFragment();
        // The arguments carry the int 12, the message, a false flag and two button labels, each
        // under a key from strings, for PromptDialogFragment to read.
        Bundle localBundle = new Bundle();
        localBundle.putInt(strings[1], 12);
        localBundle.putString(strings[4], this.activity.getString(R.string.gdrive_messages_restore_succeeded_media_will_be_restored_on_wifi));
        localBundle.putBoolean(strings[7], false);
        localBundle.putString(strings[2], this.activity.getString(R.string.ok));
        localBundle.putString(strings[0], this.activity.getString(R.string.gdrive_restore_now));
        localPromptDialogFragment.setArguments(localBundle);
        localPromptDialogFragment.show(this.activity.getSupportFragmentManager(), null);
        // When flowFlag is zero, the dialog is the whole response and the activity stays open.
        if (i == 0)
          return;
      }
      Log.i(strings[6]);
      // The service is started before the result is set and the activity finishes.
      GoogleDriveActivity.accessStartDownloadService(this.activity);
      Log.i(strings[3]);
      this.activity.setResult(3);
      this.activity.finish();
      if (i == 0)
        return;
    }
    // Used when no prompt is wanted. The restore is cancelled and its state cleared before
    // closing, with the same result code as the download path.
    GoogleDriveService.cancelRestore();
    GoogleDriveService.clearRestoreState();
    Log.i(strings[5]);
    this.activity.setResult(3);
    this.activity.finish();
  }
}
