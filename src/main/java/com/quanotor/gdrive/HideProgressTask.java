/*
 * Returns GoogleDriveActivity's progress bar from indeterminate to determinate mode and writes one
 * info log line. Because it touches a view, it has to be run on the UI thread.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import jo.yousef.whatsapp.yo;

class HideProgressTask implements Runnable {
  private static final String logTag;

  /**
   * Holds the activity whose progress bar is changed.
   */
  final ActivityProgressListener activityRef;

  // Decodes the obfuscated log message.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 85;
          break;
        case 1:
          key = 48;
          break;
        case 2:
          key = 108;
          break;
        case 3:
          key = 118;
          break;
        default:
          key = 46;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    logTag = yo.ApplyYou(new String(chars).intern());
  }

  HideProgressTask(ActivityProgressListener paramActivityProgressListener) {
    activityRef = paramActivityProgressListener;
  }

  @Override
  public void run() {
    // Only the mode changes. The bar's visibility and progress value stay as they were.
    GoogleDriveActivity.getProgressBar(activityRef.activity).setIndeterminate(false);
    Log.i(logTag);
  }
}
