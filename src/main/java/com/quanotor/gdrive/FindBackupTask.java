/*
 * Searches the given accounts in the background for the newest Drive backup and then shows the
 * matching screen on the UI thread. The worker step keeps the account whose backup file has the
 * latest modified time, builds and initialises a DriveFileCache for it, and decides whether a
 * restore is needed. It then posts a DriveBackupTask and waits on a shared AtomicBoolean's monitor
 * until notified. The collected values go back as a BackupParams, which onPostExecute stores on
 * the activity. It then shows the remote-backup screen, the local-restore screen, the finish-setup
 * path or a prompt dialog.
 */
package com.quanotor.gdrive;

import android.accounts.Account;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentTransaction;
import android.util.Pair;

import com.lanvedor.fieldstats.BackupFoundStatus;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;
import com.quanotor.App;
import com.quanotor.R;

import java.util.concurrent.atomic.AtomicBoolean;

import jo.yousef.whatsapp.yo;

class FindBackupTask
  extends AsyncTask
{
  private static final String[] strings;
  final GoogleDriveActivity activity;
  /**
   * Accounts are searched in array order, and because the time comparison is strict, a tie keeps
   * the earlier account.
   */
  final Account[] accounts;
  
  static
  {
    String[] encoded = { "", "", "", "", "", "", "", "", "", "", "" };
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
          key = 5;
          break;
        case 1: 
          key = 117;
          break;
        case 2: 
          key = 30;
          break;
        case 3: 
          key = 15;
          break;
        default: 
          key = 51;
          break;
        }
        chars[k] = ((char)(key ^ chars[k]));
      }
      decoded[n] = yo.ApplyYou(new String(chars).intern());
    }
    strings = decoded;
  }
  
  FindBackupTask(GoogleDriveActivity paramGoogleDriveActivity, Account[] paramArrayOfAccount)
  {
    this.activity = paramGoogleDriveActivity;
    this.accounts = paramArrayOfAccount;
  }
  
  /**
   * Returns null if shouldContinue turns false before an account is checked. Otherwise it always
   * returns a BackupParams; when no account yields a backup, the names and files are null, size
   * and sourceTime are -1 and needsRestore is false.
   */
  protected BackupParams findBackup(Object[] paramArrayOfObject)
  {
    int flag = GoogleDriveService.flowFlag;
    Stopwatch localStopwatch = new Stopwatch(strings[7]);
    // -1 is below any non-negative modified time, so the first backup found always replaces it.
    long latestTime = -1L;
    String accountName = null;
    DriveFile latestFirst = null;
    BackupSession latestState = null;
    DriveFile latestSecond = null;
    Account[] arrayOfAccount = this.accounts;
    int k = arrayOfAccount.length;
    int i = 0;
    while (i < k)
    {
      String name = arrayOfAccount[i].name;
      BackupSession state = new BackupSession(name, this.activity.getApplicationContext());
      try
      {
        if (!GoogleDriveService.shouldContinue()) {
          return null;
        }
        // Accounts without access are passed over without a backup lookup.
        if (state.hasAccess(name))
        {
          Pair pair = GoogleDriveActivity.accessFindLatestBackup(this.activity, state);
          DriveFile first = (DriveFile)pair.first;
          DriveFile second = (DriveFile)pair.second;
          // Only the second element decides whether an account has a backup; first may be null and
          // is just carried along.
          if (second != null)
          {
            Log.i(strings[9]);
            // keep the most recently modified backup across all accounts
            if (second.getModifiedTime() > latestTime)
            {
              latestTime = second.getModifiedTime();
              latestFirst = first;
              latestState = state;
              accountName = name;
              latestSecond = second;
            }
          }
        }
      }
      catch (BackupAuthException localBackupAuthException)
      {
        // this account is skipped
      }
      catch (BackupIoException localBackupIoException)
      {
        // this account is skipped
      }
      i++;
      // With flowFlag nonzero the loop stops after the first account; with zero it visits every
      // account.
      if (flag != 0) {
        break;
      }
    }
    // Its value is read after the wait and passed as the last BackupParams argument; when nothing
    // is posted it stays true.
    AtomicBoolean localAtomicBoolean = new AtomicBoolean(true);
    DriveFileCache cache;
    boolean needsRestore;
    DriveFile pairedFile;
    // latestState and latestSecond are always assigned together in the loop, so this test means
    // some account produced a backup.
    if ((latestState != null) && (latestSecond != null))
    {
      try
      {
        pairedFile = GoogleDriveService.getPairedFile(latestState, latestFirst);
      }
      catch (BackupAuthException | BackupIoException localDriveException)
      {
        Log.logErrorWithCause(strings[8], localDriveException);
        // A failed paired-file lookup is not fatal; the cache is simply built with a null paired
        // id.
        pairedFile = null;
      }
      String firstId = latestFirst != null ? latestFirst.getId() : null;
      String pairedId = pairedFile != null ? pairedFile.getId() : null;
      cache = new DriveFileCache(latestState, firstId, pairedId, latestSecond);
      try
      {
        cache.init(false);
      }
      catch (DriveException localDriveException)
      {
        // Init failures are only logged, and the hash and name lookups below still run on the
        // cache.
        Log.logErrorException(localDriveException);
      }
      String hash = cache.getHash(GoogleDriveUtils.toRelativePath(GoogleDriveService.backupFile.getAbsolutePath()));
      String fileName = cache.resolveName(GoogleDriveUtils.toRelativePath(GoogleDriveService.backupFile.getAbsolutePath()));
      Stopwatch restoreStopwatch = new Stopwatch(strings[10]);
      needsRestore = GoogleDriveActivity.accessNeedsRestore(this.activity, hash, latestState, fileName);
      restoreStopwatch.stop();
      // The posted task gets this task, the cache, the restore decision and the flag that this
      // thread then waits on.
      BackgroundExecutor.execute(new DriveBackupTask(this, cache, needsRestore, localAtomicBoolean));
      try
      {
        // block until the posted task signals on the flag
        synchronized (localAtomicBoolean)
        {
          // wait() needs the flag's monitor held; an interrupt is logged and the result is still
          // built.
          localAtomicBoolean.wait();
        }
      }
      catch (InterruptedException localInterruptedException)
      {
        Log.logErrorException(localInterruptedException);
      }
    }
    else
    {
      cache = null;
      needsRestore = false;
      pairedFile = null;
    }
    // Elapsed time is read before stop() and covers the whole search, including the wait.
    FieldStatsCache.recordKeyValue(this.activity, FieldStatsKey.RESTORE_SCREEN_LOAD_TIME, Double.valueOf(localStopwatch.elapsed()));
    localStopwatch.stop();
    long sourceTime = -1L;
    if (cache != null)
    {
      DriveFile sourceInfo = cache.getSource();
      if (sourceInfo != null) {
        // sourceTime stays -1 when the cache has no source file.
        sourceTime = cache.getSource().getModifiedTime();
      }
    }
    long size = cache != null ? cache.getSize() : -1L;
    return new BackupParams(accountName, latestFirst, pairedFile, cache, latestState, size, sourceTime, needsRestore, localAtomicBoolean.get());
  }
  
  /**
   * Receives null when the search stopped early; that skips the remote branch and moves on to the
   * local checks.
   */
  protected void showBackupResult(@Nullable BackupParams paramBackupParams)
  {
    int flag = GoogleDriveService.flowFlag;
    String str = paramBackupParams != null ? paramBackupParams.fileId : null;
    // Chooses between the two remote-found status codes and also gates the local-restore branch.
    boolean hasLocalBackup = App.messageSender.getBackupCount() > 0;
    GoogleDriveActivity.setBackupInfo(this.activity, paramBackupParams);
    if (str != null)
    {
      FieldStatsCache.recordKey(this.activity, FieldStatsKey.BACKUP_RESTORE_STATUS_OF_BACKUP_FOUND_AT_RESTORE_TIME, Integer.valueOf(hasLocalBackup ? BackupFoundStatus.REMOTE_AND_LOCAL_BACKUP_FOUND.getCode() : BackupFoundStatus.ONLY_REMOTE_BACKUP_FOUND.getCode()));
      GoogleDriveActivity.accessShowBackupFound(this.activity, paramBackupParams);
      // With flowFlag zero each matched branch ends the method; otherwise control falls through to
      // the next check.
      if (flag == 0) {
        return;
      }
    }
    if (hasLocalBackup)
    {
      Log.i(strings[2]);
      FieldStatsCache.recordKey(this.activity, FieldStatsKey.BACKUP_RESTORE_STATUS_OF_BACKUP_FOUND_AT_RESTORE_TIME, Integer.valueOf(BackupFoundStatus.ONLY_LOCAL_BACKUP_FOUND.getCode()));
      GoogleDriveActivity.accessShowLocalRestore(this.activity);
      if (flag == 0) {
        return;
      }
    }
    if (GoogleDriveActivity.accessReadStoredFlag(this.activity))
    {
      GoogleDriveActivity.accessFinishNewUserSetup(this.activity);
      this.activity.setResult(1);
      if (flag == 0) {
        return;
      }
    }
    Log.i(strings[1]);
    FieldStatsCache.recordKey(this.activity, FieldStatsKey.BACKUP_RESTORE_STATUS_OF_BACKUP_FOUND_AT_RESTORE_TIME, Integer.valueOf(BackupFoundStatus.NO_BACKUP_FOUND.getCode()));
    DialogFragment fragment = new PromptDialogFragment();
    Bundle localBundle = new Bundle();
    // The message, two button labels and a false flag are stored under keys taken from strings.
    localBundle.putInt(strings[6], 14);
    localBundle.putString(strings[3], this.activity.getString(R.string.gdrive_no_google_account_found_message));
    localBundle.putBoolean(strings[4], false);
    localBundle.putString(strings[0], this.activity.getString(R.string.gdrive_give_permission_button_label));
    localBundle.putString(strings[5], this.activity.getString(R.string.skip));
    fragment.setArguments(localBundle);
    // Skipped when the activity is gone; commitAllowingStateLoss lets the add go through even
    // after the activity's state was saved.
    if (!GoogleDriveUtils.isActivityGone(this.activity))
    {
      FragmentTransaction localFragmentTransaction = this.activity.getSupportFragmentManager().beginTransaction();
      localFragmentTransaction.add(fragment, null);
      localFragmentTransaction.commitAllowingStateLoss();
    }
  }
  
  @Override
  protected Object doInBackground(Object[] paramArrayOfObject)
  {
    // AsyncTask runs this on a worker thread and passes its result unchanged to onPostExecute on
    // the UI thread.
    return findBackup(paramArrayOfObject);
  }
  
  @Override
  protected void onPostExecute(@Nullable Object paramObject)
  {
    showBackupResult((BackupParams)paramObject);
  }
}
