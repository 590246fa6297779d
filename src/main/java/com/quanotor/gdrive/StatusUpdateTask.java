/*
 * Logs a status line and shows the same text in the Drive settings screen's info view. Because it
 * sets a view's text, it has to be posted to the UI thread.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class StatusUpdateTask implements Runnable {
  /**
   * Fixed prefix, decoded once in the static block, that starts each log line.
   */
  private static final String logTag;

  final String statusText;
  final DriveProgressListener progressHolder;

  // Decodes the obfuscated log prefix.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 5;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 60;
          break;
        default:
          key = 54;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    logTag = yo.ApplyYou(new String(chars).intern());
  }

  StatusUpdateTask(DriveProgressListener paramSettingsProgressListener, String paramString) {
    progressHolder = paramSettingsProgressListener;
    statusText = paramString;
  }

  @Override
  public void run() {
    // The log gets the prefix plus the text, while the view gets only the bare text. A null
    // statusText appears in the log as the word null.
    Log.i(logTag + statusText);
    SettingsGoogleDrive.getBackupNowInfo(progressHolder.drive).setText(statusText);
  }
}
