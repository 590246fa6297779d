/*
 * Measures a Drive backup on a worker and passes the figures to GoogleDriveActivity for display.
 * The cache's trim call receives the deduction flag, the cache's current size, the shared cancel
 * flag and the activity's auth retry value, and it returns the total. When deductBase is set, the
 * cache's getLastModified value is subtracted to give the backup size. A DriveException is logged
 * and nothing is shown. The stopwatch is stopped in either case.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;

import java.util.concurrent.atomic.AtomicBoolean;

import jo.yousef.whatsapp.yo;

class DriveBackupTask implements Runnable {
  private static final String logTag;

  final DriveFileCache backupEngine;
  /**
   * Passed through to trim and shared with whoever created this task, so either side can see
   * changes to it.
   */
  final AtomicBoolean cancelFlag;
  /**
   * Chooses whether the second figure shown is reduced by getLastModified.
   */
  final boolean deductBase;
  final FindBackupTask activityRef;

  // Decodes the obfuscated log tag.
  static {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0:
          key = 110;
          break;
        case 1:
          key = 111;
          break;
        case 2:
          key = 6;
          break;
        case 3:
          key = 106;
          break;
        default:
          key = 97;
          break;
      }
      chars[i] = (char) (key ^ chars[i]);
    }
    logTag = yo.ApplyYou(new String(chars).intern());
  }

  DriveBackupTask(FindBackupTask paramFindBackupTask, DriveFileCache paramDriveFileCache, boolean paramBoolean, AtomicBoolean paramAtomicBoolean) {
    activityRef = paramFindBackupTask;
    backupEngine = paramDriveFileCache;
    deductBase = paramBoolean;
    cancelFlag = paramAtomicBoolean;
  }

  @Override
  public void run() {
    Stopwatch stopwatch = new Stopwatch(logTag);
    try {
      long totalSize = backupEngine.trim(deductBase, backupEngine.getSize(), cancelFlag, GoogleDriveActivity.getAuthRetry(activityRef.activity));
      long backupSize = totalSize;
      if (deductBase) {
        // For example, a total of 500 and getLastModified of 120 shows 500 and 380. Without
        // deductBase both figures are 500.
        backupSize -= backupEngine.getLastModified();
      }
      GoogleDriveActivity.accessShowBackupSize(activityRef.activity, totalSize, backupSize);
    } catch (DriveException driveException) {
      Log.logErrorException(driveException);
    }
    stopwatch.stop();
  }
}
