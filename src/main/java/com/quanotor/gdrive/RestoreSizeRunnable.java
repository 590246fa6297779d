package com.quanotor.gdrive;

import com.lanvedor.util.FileSizeUtils;
import com.quanotor.FileHelper;

class RestoreSizeRunnable implements Runnable {
   final GoogleDriveActivity activity;
   final String sizeLabel;

   RestoreSizeRunnable(GoogleDriveActivity activity, String sizeLabel) {
      this.activity = activity;
      this.sizeLabel = sizeLabel;
   }

   @Override
   public void run() {
      // File.length returns 0 for a file that doesn't exist, so a missing backup file adds nothing
      // to the sum.
      String sizeText = FileSizeUtils.formatSize(this.activity, GoogleDriveUtils.getTotalSize(FileHelper.getRootDir()) + GoogleDriveService.backupFile.length());
      this.activity.runOnUiThread(new RestoreInfoRunnable(this, sizeText));
   }
}
