/*
 * Runs a local backup on a background thread while holding a wake lock, then backs up the
 * wallpaper to external storage. When Drive backup is enabled and pending, it also sets an alarm
 * that starts GoogleDriveService later. onPreExecute clears App.connected and shows progress on
 * the pending state; doInBackground calls runBackup; onPostExecute passes the result to
 * onBackupFinished. onBackupFinished notifies Conversation, dismisses the progress and calls
 * IntegrityGuard.deleteInstallFile on FAILED_INVALID. The forced flag is passed straight to the
 * backup call.
 */
package com.quanotor;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.PowerManager;
import android.os.SystemClock;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.wallpaper.WallpaperCache;

import java.io.IOException;
import java.util.Random;

import jo.yousef.whatsapp.yo;

class ScheduleBackupTask extends AsyncTask {
    /**
     * Twelve decoded strings, used as system service names, the wake-lock tag, the intent action
     * and extra, and log messages.
     */
    private static final String[] strings = {
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode(""),
            decode(""), decode(""), decode(""), decode("")
    };

    private final boolean forced;

    protected ScheduleBackupTask(boolean forced) {
        this.forced = forced;
    }

    // XOR-decodes the string and passes it through yo.ApplyYou
    private static String decode(String encoded) {
        char[] chars = encoded.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            int key;
            switch (i % 5) {
                case 0:
                    key = 117;
                    break;
                case 1:
                    key = 77;
                    break;
                case 2:
                    key = 58;
                    break;
                case 3:
                    key = 30;
                    break;
                default:
                    key = 3;
                    break;
            }
            chars[i] = (char) (key ^ chars[i]);
        }
        return yo.ApplyYou(new String(chars).intern());
    }

    protected BackupResult runBackup(Void[] params) {
        // If backup throws an IOException, this FAILED_GENERIC value is what gets returned.
        BackupResult ret = BackupResult.FAILED_GENERIC;
        PowerManager pm = (PowerManager) App.instance.getSystemService(strings[8]);
        PowerManager.WakeLock wakeLock = null;
        if (pm != null) {
            // Flag 1 is PowerManager.PARTIAL_WAKE_LOCK, which keeps the CPU running while the
            // screen may turn off.
            wakeLock = pm.newWakeLock(1, strings[1]);
        }
        boolean failed = false;
        // The outer catch releases the wake lock before rethrowing any other error, so an
        // unexpected failure does not leave the lock held.
        try {
            try {
                if (wakeLock != null) {
                    wakeLock.acquire();
                }
                Log.i(strings[2]);
                ret = App.messageSender.backup(false, this.forced);
                WallpaperCache.backupToExternal(App.instance);
                if (GoogleDriveService.isBackupEnabled() && GoogleDriveService.isBackupPending()) {
                    // Schedules the Drive backup at a random delay of up to three hours
                    int nextInt = new Random().nextInt(10800);
                    Log.i(strings[6] + nextInt);
                    Intent serviceIntent = new Intent(App.instance, GoogleDriveService.class);
                    serviceIntent.setAction(strings[4]);
                    serviceIntent.putExtra(strings[9], strings[10]);
                    AlarmManager alarmManager = (AlarmManager) App.instance.getSystemService(strings[11]);
                    // Request code 0 with the same intent matches an existing PendingIntent, so
                    // later runs reuse it.
                    PendingIntent pIntent = PendingIntent.getService(App.instance, 0, serviceIntent, PendingIntent.FLAG_IMMUTABLE);
                    if (Build.VERSION.SDK_INT >= 19) {
                        // Type 2 is ELAPSED_REALTIME_WAKEUP, so the delay counts from boot time
                        // and wakes the device; a draw of 3600 fires the alarm 3,600,000 ms later.
                        alarmManager.setExact(2, SystemClock.elapsedRealtime() + ((long) (nextInt * 1000)), pIntent);
                    }
                    // Before API 19 only the inexact set is used; a non-zero debugFlag schedules
                    // with both calls.
                    if (Build.VERSION.SDK_INT < 19 || App.debugFlag != 0) {
                        alarmManager.set(2, SystemClock.elapsedRealtime() + ((long) (nextInt * 1000)), pIntent);
                    }
                }
            } catch (IOException exception) {
                // The IOException is logged and marks the run as failed, which only changes which
                // log line is written when the lock is released.
                Log.e(strings[5] + exception.toString());
                failed = true;
            }
        } catch (Throwable th) {
            if (wakeLock != null && wakeLock.isHeld()) {
                wakeLock.release();
                Log.i(strings[3]);
            }
            throw th;
        }
        if (wakeLock != null && wakeLock.isHeld()) {
            wakeLock.release();
            Log.i(failed ? strings[0] : strings[7]);
        }
        return ret;
    }

    protected void onBackupFinished(BackupResult result) {
        Conversation.onBackupCompleted();
        if (App.getPendingState() != null) {
            App.getPendingState().dismissProgress();
        }
        // FAILED_INVALID is the only result that triggers deleteInstallFile.
        if (result == BackupResult.FAILED_INVALID) {
            IntegrityGuard.deleteInstallFile();
        }
    }

    protected void onPreExecute() {
        App.connected = false;
        if (App.getPendingState() != null) {
            App.getPendingState().showProgress(R.string.msg_store_backup_db_title, R.string.msg_store_backup_db_message);
        }
    }

    protected Object doInBackground(Object[] objArr) {
        return runBackup((Void[]) objArr);
    }

    protected void onPostExecute(Object obj) {
        onBackupFinished((BackupResult) obj);
    }
}
