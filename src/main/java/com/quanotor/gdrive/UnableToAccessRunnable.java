/*
 * Handles a Google account that cannot be accessed. It logs the account name from the
 * GoogleTokenTask and shows the unable-to-access message on its settings screen. It then sets the
 * backup frequency to 0 and refreshes the backup options summary.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class UnableToAccessRunnable
  implements Runnable
{
  private static final String message;
  final GoogleTokenTask host;
  
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 1;
        break;
      case 1: 
        key = 110;
        break;
      case 2: 
        key = 115;
        break;
      case 3: 
        key = 57;
        break;
      default: 
        key = 34;
        break;
      }
      chars[i] = ((char)(key ^ chars[i]));
    }
    message = yo.ApplyYou(new String(chars).intern());
  }
  
  UnableToAccessRunnable(GoogleTokenTask paramGoogleTokenTask)
  {
    this.host = paramGoogleTokenTask;
  }
  
  @Override
  public void run()
  {
    Log.e(message + this.host.accountName);
    this.host.settings.showMessage(R.string.settings_gdrive_unable_to_access_this_account);
    // Frequency 0 is set before the summary is rebuilt on the next line.
    GoogleDriveService.setBackupFrequency(0);
    // The summary is the frequency option at frequencyIndexOf's index, looked up after the reset;
    // an index outside the options array would throw.
    SettingsGoogleDrive.getBackupOptionsSummary(this.host.settings).setText(SettingsGoogleDrive.getFrequencyOptions(this.host.settings)[SettingsGoogleDrive.frequencyIndexOf(this.host.settings)]);
  }
}
