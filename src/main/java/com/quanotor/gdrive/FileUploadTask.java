/*
 * Uploads one file to Drive and records the outcome on the shared GoogleDriveService. The target
 * folder depends on the path: files under the media directory go to the media folder and all
 * others go to the default folder. The result is ANDed into the service's all-uploaded flag. The
 * upload latch is counted down on every exit, and afterwards a log line is written if the upload
 * did not succeed while the service is running.
 */
package com.quanotor.gdrive;

import com.lanvedor.util.Log;
import com.quanotor.FileHelper;

import java.io.File;

import jo.yousef.whatsapp.yo;

class FileUploadTask
  implements Runnable
{
  private static final String[] strings;
  final GoogleDriveService service;
  final File file;
  final String fileName;
  
  /**
   * strings holds three log messages, each built by XORing its characters with a key chosen by
   * index modulo 5 and then passing the result through yo.ApplyYou.
   */
  static
  {
    String[] encoded = { "", "", "" };
    String[] decoded = new String[encoded.length];
    for (int n = 0; n < encoded.length; n++)
    {
      char[] chars = encoded[n].toCharArray();
      for (int k = 0; k < chars.length; k++)
      {
        int key;
        switch (k % 5)
        {
        case 0: 
          key = 19;
          break;
        case 1: 
          key = 20;
          break;
        case 2: 
          key = 83;
          break;
        case 3: 
          key = 90;
          break;
        default: 
          key = 82;
          break;
        }
        chars[k] = ((char)(key ^ chars[k]));
      }
      decoded[n] = yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
  
  FileUploadTask(GoogleDriveService paramGoogleDriveService, File paramFile, String paramString)
  {
    this.service = paramGoogleDriveService;
    this.file = paramFile;
    this.fileName = paramString;
  }
  
  @Override
  public void run()
  {
    boolean uploaded = false;
    try
    {
      GoogleDriveService localService = this.service;
      String parent;
      // The folder is chosen by a plain prefix test on absolute paths, so a file at mediaDir/x.jpg
      // goes to the media folder.
      if (this.file.getAbsolutePath().startsWith(FileHelper.getMediaDir().getAbsolutePath())) {
        parent = GoogleDriveService.getMediaFolder(this.service);
      } else {
        parent = GoogleDriveService.getDefaultFolder(this.service);
      }
      uploaded = localService.uploadFile(parent, this.file.getAbsolutePath(), this.fileName, null, null, true);
      // With the flag true and this upload false, true & false gives false, and later successes
      // cannot set it back to true.
      GoogleDriveService.setAllUploaded(this.service, GoogleDriveService.isAllUploaded(this.service) & uploaded);
    }
    catch (BackupIoException localBackupIoException)
    {
      Log.logErrorWithCause(strings[2], localBackupIoException);
    }
    catch (DriveException localDriveException)
    {
      Log.logErrorWithCause(strings[0], localDriveException);
    }
    finally
    {
      // Counted down before the failure log and also after a caught exception, so waiters are
      // released either way.
      GoogleDriveService.getUploadLatch(this.service).countDown();
    }
    // uploaded stays false after either caught exception, so those cases are logged here as well.
    if ((!uploaded) && (GoogleDriveService.isRunning())) {
      Log.i(strings[1] + this.file.getAbsolutePath());
    }
  }
}
