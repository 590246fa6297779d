/*
 * Worker that checks one local file against its remote copy on the shared GoogleDriveService. It
 * turns the file into a relative path, looks up the remote id, and asks the service's file checker
 * for a status; any status other than 3 is logged and adds the file to the shared results list.
 * While the service is still active, it adds the file's size to the processed-byte count and may
 * push progress. The latch is counted down on every exit.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;

import java.io.File;
import java.util.List;
import java.util.concurrent.CountDownLatch;

import jo.yousef.whatsapp.yo;

class FileUploadCheckTask
  implements Runnable
{
  private static final String message;
  final GoogleDriveService service;
  final File file;
  final List results;
  final boolean checkAfter;
  final CountDownLatch latch;
  
  static
  {
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++)
    {
      int key;
      switch (i % 5)
      {
      case 0: 
        key = 92;
        break;
      case 1: 
        key = 110;
        break;
      case 2: 
        key = 52;
        break;
      case 3: 
        key = 98;
        break;
      default: 
        key = 39;
        break;
      }
      chars[i] = ((char)(key ^ chars[i]));
    }
    message = yo.ApplyYou(new String(chars).intern());
  }
  
  FileUploadCheckTask(GoogleDriveService paramGoogleDriveService, File paramFile, List paramList, boolean paramBoolean, CountDownLatch paramCountDownLatch)
  {
    this.service = paramGoogleDriveService;
    this.file = paramFile;
    this.results = paramList;
    this.checkAfter = paramBoolean;
    this.latch = paramCountDownLatch;
  }
  
  @Override
  public void run()
  {
    String str1 = GoogleDriveUtils.toRelativePath(this.file.getAbsolutePath());
    try
    {
      String str2 = GoogleDriveService.getRemoteId(this.service, str1);
      // Stops without checking or counting bytes once the service is inactive; the finally block
      // still counts the latch down.
      if (!GoogleDriveService.isActive(this.service)) {
        return;
      }
      int status = GoogleDriveService.getFileChecker(this.service).check(this.file.getAbsolutePath(), str2);
      if (status != 3)
      {
        Log.i(String.format(message, str1, str2, GoogleDriveUtils.getDisplayName(status)));
        this.results.add(this.file);
      }
      // Bytes are added whatever the status, so progress tracks files checked, not files added to
      // results.
      GoogleDriveService.getProcessedBytes(this.service).addAndGet(this.file.length());
      // Progress is pushed only when checkAfter is set and the service reports running.
      if ((GoogleDriveService.isRunning()) && (this.checkAfter)) {
        GoogleDriveService.getProgressNotifier(this.service).notifyBackup(GoogleDriveService.getProcessedBytes(this.service).get(), GoogleDriveService.getTotalBytes(this.service).get());
      }
    }
    finally
    {
      // Runs even when the remote lookup or check throws, so a caller waiting on the latch is not
      // left blocked.
      this.latch.countDown();
    }
  }
}
