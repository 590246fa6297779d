/*
 * Runs a message backup off the main thread for a settings screen that also acts as its
 * BackupCallback. onPreExecute shows dialog 600. doInBackground holds a wake lock while calling
 * App.messageSender.backup. onPostExecute removes the dialog, notifies Conversation and then
 * reports the result. Success runs the optional onSuccess, an invalid result sends a signed key
 * message, and out of space shows a storage-specific text; other results pick a message from the
 * external storage state. A seven-entry table built once in the static block supplies the wake
 * lock, service and log strings.
 */
package com.quanotor;

import android.app.Activity;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.PowerManager;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.SettingsGoogleDrive;

public class StoreBackupTask
  extends AsyncTask<Void, Void, BackupResult>
{
  private static final String[] strings;
  Activity activity;
  BackupCallback callback;
  Runnable onSuccess;
  
  static
  {
    // Fills the table in a fixed order: state -1 writes slot 0, states 0 to 4 write slots 1 to 5,
    // and state 5 writes slot 6 and publishes the table. Each pass XORs the text by position
    // modulo 5 and passes it to yo.ApplyYou.
    String[] table = new String[7];
    String encoded = "";
    int state = -1;
    String[] result = table;
    int index = 0;
    while (true)
    {
      char[] chars = encoded.toCharArray();
      int length = chars.length;
      for (int pos = 0; length > pos; pos++)
      {
        char ch = chars[pos];
        int key;
        switch (pos % 5)
        {
        case 0: 
          key = 54;
          break;
        case 1: 
          key = 86;
          break;
        case 2: 
          key = 118;
          break;
        case 3: 
          key = 54;
          break;
        default: 
          key = 100;
          break;
        }
        chars[pos] = ((char)(key ^ ch));
      }
      String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
      switch (state)
      {
      case 0: 
        table[index] = decoded;
        encoded = "";
        index = 2;
        table = result;
        state = 1;
        continue;
      case 1: 
        table[index] = decoded;
        encoded = "";
        index = 3;
        table = result;
        state = 2;
        continue;
      case 2: 
        table[index] = decoded;
        encoded = "";
        index = 4;
        table = result;
        state = 3;
        continue;
      case 3: 
        table[index] = decoded;
        index = 5;
        table = result;
        encoded = "";
        state = 4;
        continue;
      case 4: 
        table[index] = decoded;
        index = 6;
        encoded = "";
        state = 5;
        table = result;
        continue;
      case 5: 
        table[index] = decoded;
        strings = result;
        break;
      default: 
        table[index] = decoded;
        encoded = "";
        index = 1;
        table = result;
        state = 0;
        continue;
      }
      break;
    }
  }
  
  /**
   * Private, so through the two public constructors the host is always one object that is both the
   * Activity and the BackupCallback.
   */
  private StoreBackupTask(Activity activity, BackupCallback callback, Runnable onSuccess)
  {
    this.activity = activity;
    this.callback = callback;
    this.onSuccess = onSuccess;
  }
  
  public StoreBackupTask(SettingsChat settingsChat, Runnable onSuccess)
  {
    this(settingsChat, settingsChat, onSuccess);
  }
  
  public StoreBackupTask(SettingsGoogleDrive settingsGoogleDrive, Runnable onSuccess)
  {
    this(settingsGoogleDrive, settingsGoogleDrive, onSuccess);
  }
  
  protected BackupResult performBackup(Void... params)
  {
    // Wake lock level 1 is PARTIAL_WAKE_LOCK, which keeps the CPU running while the screen may
    // turn off.
    PowerManager.WakeLock wakeLock = ((PowerManager)this.activity.getSystemService(strings[5])).newWakeLock(1, strings[4]);
    // Starts as FAILED_GENERIC so that a thrown exception still returns a failure result.
    BackupResult result = BackupResult.FAILED_GENERIC;
    try
    {
      wakeLock.acquire();
      long start = System.currentTimeMillis();
      result = App.messageSender.backup(false, false);
      long elapsed = System.currentTimeMillis() - start;
      // keep the progress dialog visible for at least three seconds
      if (3000L - elapsed > 0L) {
        try
        {
          // For example, a backup that takes 1200 ms sleeps for the remaining 1800 ms; one that
          // takes 3000 ms or more does not sleep.
          Thread.sleep(3000L - elapsed);
        }
        catch (InterruptedException e)
        {
          Log.logErrorException(e);
        }
      }
    }
    catch (Exception e)
    {
      Log.e(strings[6] + e.toString());
    }
    finally
    {
      // Checked before release because releasing a lock that is not held throws, for example when
      // acquire itself failed.
      if (wakeLock.isHeld()) {
        wakeLock.release();
      }
    }
    return result;
  }
  
  protected void onBackupFinished(BackupResult result)
  {
    int flag = App.debugFlag;
    this.activity.removeDialog(600);
    Conversation.onBackupCompleted();
    // For an invalid result, the install file is deleted and a fresh random IV is signed. If
    // signing returns bytes, they are sent with the IV and the user is asked to try later;
    // otherwise the plain failure message is shown.
    if (result == BackupResult.FAILED_INVALID)
    {
      IntegrityGuard.deleteInstallFile();
      byte[] iv = IntegrityGuard.randomIv();
      byte[] signature = IntegrityGuard.signBytes(iv);
      if (signature != null)
      {
        App.sendKeyMessage(signature, iv);
        this.callback.showMessage(R.string.msg_store_backup_failed_try_again_later);
        Log.i(strings[2]);
        if (flag != 0)
        {
          this.callback.showMessage(R.string.msg_store_backup_failed);
          Log.w(strings[0]);
        }
      }
      else
      {
        this.callback.showMessage(R.string.msg_store_backup_failed);
        Log.w(strings[0]);
      }
      if (flag == 0) {
        return;
      }
    }
    if (result == BackupResult.SUCCESS)
    {
      // Success shows no message, and onSuccess may be null.
      if (this.onSuccess == null) {
        return;
      }
      this.onSuccess.run();
      if (flag == 0) {
        return;
      }
    }
    if (result == BackupResult.FAILED_OUT_OF_SPACE)
    {
      // With removable storage the text asks the user to free files on the SD card; otherwise it
      // uses the shared-storage wording.
      this.callback.showMessageText(App.isStorageRemovable()
          ? this.activity.getString(R.string.msg_store_backup_failed_out_of_space) + " "
            + this.activity.getString(R.string.remove_files_from_sd_card)
          : this.activity.getString(R.string.msg_store_backup_failed_out_of_space_shared_storage) + " "
            + this.activity.getString(R.string.remove_files_from_shared_storage));
      if (flag == 0) {
        return;
      }
    }
    // Any other result takes its message from the external storage state. When App.debugFlag is 0,
    // the value in strings[3] gives read-only media and the value in strings[1] gives the generic
    // failure; anything else reports no media.
    String storageState = Environment.getExternalStorageState();
    int messageId;
    if (storageState.equals(strings[3]))
    {
      messageId = R.string.msg_store_backup_skipped_read_only_media;
      if (flag != 0) {
        messageId = storageState.equals(strings[1]) && flag == 0 ? R.string.msg_store_backup_failed
            : R.string.msg_store_backup_skipped_no_media;
      }
    }
    else
    {
      messageId = storageState.equals(strings[1]) && flag == 0 ? R.string.msg_store_backup_failed
          : R.string.msg_store_backup_skipped_no_media;
    }
    this.callback.showMessage(messageId);
  }
  
  @Override
  protected void onPreExecute()
  {
    this.activity.showDialog(600);
  }

	@Override
	protected BackupResult doInBackground(Void[] params) {
		return performBackup(params);
	}

	@Override
	protected void onPostExecute(BackupResult result) {
		onBackupFinished(result);
	}
}
