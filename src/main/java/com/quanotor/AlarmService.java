/*
 * Runs the app's scheduled background jobs: alarms are broadcast to AlarmBroadcastReceiver, and
 * onHandleIntent routes each of five intent actions to a handler on the IntentService worker
 * thread. setupAlarms arms the daily, midnight, hourly and half-daily alarms and chooses the
 * time-server host. The daily and midnight handlers re-arm their own one-shot alarm after running,
 * which keeps those chains going. The host field is shared state: setupAlarms writes it and
 * syncServerTime reads it. A nonzero App.debugFlag changes control flow throughout, skipping
 * breaks and early returns and cutting loops short after their first pass.
 */
package com.quanotor;

import android.app.ActivityManager;
import android.app.AlarmManager;
import android.app.IntentService;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.net.ConnectivityManager;
import android.os.Build;
import android.os.Debug;
import android.os.Looper;
import android.os.PowerManager;
import android.os.SystemClock;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.lanvedor.fieldstats.BackupNetwork;
import com.lanvedor.fieldstats.BackupSchedule;
import com.lanvedor.fieldstats.FieldStatsCache;
import com.lanvedor.fieldstats.FieldStatsKey;
import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.contact.ContactFilter;
import com.quanotor.contact.ContactLookup;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.gdrive.GoogleDriveUtils;

import de.greenrobot.event.EventBus;

import java.io.IOException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class AlarmService extends IntentService {
    /**
     * Safe to read lookupStrings here because static initialization finishes before any instance
     * is built. setupAlarms may replace this value before syncServerTime uses it.
     */
    private String host = lookupStrings[56];

    public AlarmService() {
        // IntentService uses this name for its worker thread.
        super(lookupStrings[55]);
    }

    /**
     * Filled once by the static block with 63 entries. The log messages, system service names,
     * intent actions and wake-lock tags below are all read from it by index.
     */
    private static final String lookupStrings[];

    // Decodes the obfuscated string table.
    static
    {
        String[] decoded = new String[63];
        for (int index = 0; index < decoded.length; index++) {
            char[] chars = "".toCharArray();
            for (int pos = 0; pos < chars.length; pos++) {
                int key;
                // The key repeats every five characters, so positions 0, 5 and 10 share one key,
                // and position 7 uses the key for remainder 2.
                switch (pos % 5) {
                    case 0:
                        key = 43;
                        break;
                    case 1:
                        key = 79;
                        break;
                    case 2:
                        key = 57;
                        break;
                    case 3:
                        key = 34;
                        break;
                    default:
                        key = 56;
                        break;
                }
                chars[pos] = (char) (key ^ chars[pos]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        lookupStrings = decoded;
    }

    /**
     * Logs memory figures for this process, then the summed PSS of the processes ActivityManager
     * reports, the current sticky NetworkState, and App's own memory report. Failures while
     * querying other processes are caught and logged so they do not stop the handler that called
     * this.
     */
    private void logMemoryStats() {
        int debugFlag = App.debugFlag;
        ActivityManager activityManager = (ActivityManager)getSystemService(lookupStrings[27]);
        Debug.MemoryInfo memoryInfo = new Debug.MemoryInfo();
        Debug.getMemoryInfo(memoryInfo);
        Log.i(lookupStrings[22] +
                    memoryInfo.getTotalPrivateDirty() + lookupStrings[24] +
                    memoryInfo.getTotalPss() + lookupStrings[29] +
                    memoryInfo.getTotalSharedDirty() + lookupStrings[28]);

        List <ActivityManager.RunningAppProcessInfo> processes = activityManager.getRunningAppProcesses();
        if (processes == null) {
            Log.w(lookupStrings[30]);
        }
        if (processes != null || debugFlag != 0) {
            try {
                // With the debug flag set, only the first pid is filled and the rest stay 0. Only
                // the first MemoryInfo is summed in the loop below.
                int pids[] = new int[processes.size()];
                for (int index = 0; index < processes.size(); index++) {
                    pids[index] = processes.get(index).pid;
                    if (debugFlag != 0) break;
                }
                // One MemoryInfo comes back per pid, in the same order. The logged total is the
                // sum of their PSS values, so 40000 and 25000 log as 65000.
                Debug.MemoryInfo processMemoryInfo[] = activityManager.getProcessMemoryInfo(pids);
                if (processMemoryInfo != null) {
                    int totalPss = 0;
                    for (Debug.MemoryInfo info : processMemoryInfo) {
                        totalPss += info.getTotalPss();
                        if (debugFlag != 0) break;
                    }
                    Log.i(lookupStrings[26] + processMemoryInfo.length + lookupStrings[23] + totalPss);
                }
            } catch (Exception e) {
                Log.i(lookupStrings[25] + e);
            }
        }
        // This is the last NetworkState posted as sticky, or null if none was posted. String
        // concatenation logs a null as "null".
        NetworkState networkState = EventBus.getDefault().getStickyEvent(NetworkState.class);
        Log.i(lookupStrings[21] + networkState);
        App.logMemoryInfo(this);
    }

    /**
     * Runs on the worker thread, one intent at a time. The intent's action picks a handler, and
     * the intent is then passed to AlarmBroadcastReceiver.completeWakefulIntent.
     */
    @Override
    protected void onHandleIntent(@Nullable Intent intent) {
        int debugFlag = App.debugFlag;
        if (intent == null) {
            Log.w(lookupStrings[14]);
            return;
        }
        // An intent with no action is still handed to completeWakefulIntent before returning. A
        // null intent has nothing to hand over.
        if (intent.getAction() == null) {
            Log.w(lookupStrings[13]);
            AlarmBroadcastReceiver.completeWakefulIntent(intent);
            return;
        }
        String action = intent.getAction();
        // -1 marks an unrecognized action, which lands in the default branch and is only logged.
        int actionIndex = -1;
        if (action.equals(lookupStrings[16])) {
            actionIndex = 0;
        } else if (action.equals(lookupStrings[11])) {
            actionIndex = 1;
        } else if (action.equals(lookupStrings[12])) {
            actionIndex = 2;
        } else if (action.equals(lookupStrings[10])) {
            actionIndex = 3;
        } else if (action.equals(lookupStrings[17])) {
            actionIndex = 4;
        }
        // With the debug flag set, each handler falls through to the next one.
        switch (actionIndex) {
            // With the debug flag set, action index 2 runs the diagnostics handler, then
            // setupAlarms, then syncServerTime, then the unknown-action warning.
            case 0:
                handleMainAlarm(intent);
                if (debugFlag == 0) break;
            case 1:
                runPeriodicTask(intent);
                if (debugFlag == 0) break;
            case 2:
                handleDiagnosticsIntent(intent);
                if (debugFlag == 0) break;
            case 3:
                setupAlarms(intent);
                if (debugFlag == 0) break;
            case 4:
                syncServerTime(intent);
                if (debugFlag == 0) break;
            default:
                Log.w(lookupStrings[15] + intent);
        }
        AlarmBroadcastReceiver.completeWakefulIntent(intent);
    }

    /**
     * Runs a health pass: it logs memory and network state, starts a pending login send, reacts
     * when background data is reported off, and lets App sync contacts if they are due.
     */
    private void handleDiagnosticsIntent(@Nullable Intent intent) {
        Log.i(lookupStrings[45] + intent);

        logMemoryStats();

        if (App.isLoginPending()) {
            // Here the task is built with false. handleMainAlarm builds it with true.
            SendLoginTask sendLoginTask = new SendLoginTask(false);
            TaskRunner.execute(sendLoginTask, new Void[0]);
        }

        ConnectivityManager connectivityManager = (ConnectivityManager)getSystemService(lookupStrings[47]);
        boolean backgroundDataEnabled = connectivityManager.getBackgroundDataSetting();
        Log.i(lookupStrings[46] + backgroundDataEnabled);
        // Only when background data is reported disabled does it set the preference, resume the
        // message service and log process info.
        if (!backgroundDataEnabled) {
            App.setPrefBoolean(this, true);
            App.resumeMessageService((Context) this);
            App.logProcessInfo(lookupStrings[44]);
        }

        App.syncContactsIfDue();
    }

    /**
     * Holds a wake lock while deciding whether to send the login and start a stats report, then
     * arms the next daily alarm.
     */
    private void handleMainAlarm(@Nullable Intent intent) {
        int debugFlag = App.debugFlag;
        Log.i(lookupStrings[39] + intent);

        PowerManager powerManager = (PowerManager)getSystemService(lookupStrings[42]);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,lookupStrings[37]);
        // Because the lock is not reference-counted, the single release in finally drops it. The
        // 10-minute timeout frees it if that release is never reached.
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(10*60*1000L /*10 minutes*/);
        try {
            // Each check exits with break send, which jumps to scheduleDailyAlarm. The next daily
            // alarm is therefore armed whether or not the send path runs.
            send: {
                if (App.currentUser == null ||
                        !App.messageSender.isActive()) {
                    Log.i(lookupStrings[43]);
                    if (debugFlag == 0) break send;
                }
                if (App.externalStorageUsable) {
                    Log.i(lookupStrings[40]);
                    App.connected = true;
                    if (debugFlag == 0) break send;
                }
                if (App.appPaused) {
                    Log.i(lookupStrings[35]);
                    App.connected = false;
                    if (debugFlag == 0) break send;
                }
                NetworkState networkState = EventBus.getDefault().getStickyEvent(NetworkState.class);
                if (networkState != null && !networkState.isConnected()) {
                    Log.i(lookupStrings[38]);
                    // Both the storage check and the no-connection check set App.connected to true
                    // before leaving. The paused check and the send path set it to false.
                    App.connected = true;
                    if (debugFlag == 0) break send;
                }
                Log.i(lookupStrings[36]);
                App.connected = false;
                SendLoginTask sendLoginTask = new SendLoginTask(true);
                TaskRunner.execute(sendLoginTask, new Void[0]);
                // This second lock is handed to ReportStatsTask rather than released here. Its
                // 2-minute timeout bounds how long it can be held.
                PowerManager.WakeLock statsWakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lookupStrings[41]);
                statsWakeLock.setReferenceCounted(false);
                statsWakeLock.acquire(2 * 60 * 1000L /*2 minutes*/);
                TaskExecutor.execute(new ReportStatsTask(this, statsWakeLock));
            }
            scheduleDailyAlarm();
        }
        finally {
            wakeLock.release();
        }
    }

    /**
     * Does the midnight housekeeping under a 10-minute wake lock: log rotation and pruning, the
     * message sender's daily cleanup, and re-arming the next midnight alarm.
     */
    private void runPeriodicTask(@Nullable Intent intent) {
        Log.i(lookupStrings[62] + intent);
        PowerManager powerManager = (PowerManager)getSystemService(lookupStrings[61]);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, lookupStrings[60]);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(10*60*1000L /*10 minutes*/);
        try {
            // Archiving runs only when rotateFile returns true. Pruning and cleanup run on every
            // call.
            if (Log.rotateFile()) {
                Log.archiveOldLogs();
            }
            Log.pruneLogs();
            App.messageSender.performDailyCleanup();

            scheduleMidnightAlarm();
        } finally {
            wakeLock.release();
        }
    }

    /**
     * Records device, contact, database and backup-setting values into FieldStatsCache, then logs
     * chat counts. Other classes reach it through reportFieldStatsFor.
     */
    private void reportFieldStats()
    {
        int debugFlag = App.debugFlag;
        // Calling this on the main thread throws immediately, so callers must run it on a
        // background thread.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            throw new IllegalThreadStateException(lookupStrings[58]);
        }

        FieldStatsCache.recordKey(this, FieldStatsKey.CLASS_COUNT, Integer.valueOf(IntegrityGuard.getClassCount()));
        if (IntegrityGuard.getClassCount() <= 10) {
            // The class-name list is recorded only when the count is 10 or less, and it is cut to
            // its first 1000 characters.
            FieldStatsCache.recordKeyString(this, FieldStatsKey.CLASS_NAMES, IntegrityGuard.getClassNames().substring(0, 1000));
        }
        FieldStatsCache.recordKey(this, FieldStatsKey.IS_BLUESTACKS, Boolean.valueOf(IntegrityGuard.isBlueStacks()));
        FieldStatsCache.recordKey(this, FieldStatsKey.IS_GENYMOTION, Boolean.valueOf(IntegrityGuard.isGenymotion()));
        FieldStatsCache.recordKeyString(this, FieldStatsKey.SIGNATURE_HASH, IntegrityGuard.getSignatureHash(this));

        if (IntegrityGuard.isMonkeyRunnerRunning()) {
            FieldStatsCache.recordKey(this, FieldStatsKey.IS_MONKEYRUNNER_RUNNING, Boolean.valueOf(true));
        }
        FieldStatsCache.recordKey(this, FieldStatsKey.IS_WHATSAPP_PLUS_USER, Boolean.valueOf(IntegrityGuard.isWhatsAppPlusUser()));

        FieldStatsCache.recordKey(this, FieldStatsKey.GOOGLE_ACCOUNT_COUNT, Integer.valueOf(IntegrityGuard.getGoogleAccountCount()));

        FieldStatsCache.recordKey(this, FieldStatsKey.ANDROID_HAS_SD_CARD, IntegrityGuard.hasSdCard());
        FieldStatsCache.recordKey(this, FieldStatsKey.ANDROID_IS_SD_CARD_REMOVABLE, Boolean.valueOf(App.isStorageRemovable()));

        // A null size or a -1 count means the value is unavailable. That key is then skipped
        // rather than recorded as zero.
        Integer addressBookSize = ContactLookup.countContacts(ContactFilter.BOTH);
        if (addressBookSize != null) {
            FieldStatsCache.recordKey(this, FieldStatsKey.ADDRESSBOOK_SIZE, addressBookSize);
        }

        int whatsAppContactCount = App.contactStore.getContactCount();
        if (whatsAppContactCount != -1) {
            FieldStatsCache.recordKey(this, FieldStatsKey.ADDRESSBOOK_WHATSAPP_SIZE, Integer.valueOf(whatsAppContactCount));
        }

        CallStats.logFolderSizes();

        Long databaseSize = ChatDatabase.getDatabaseSize();
        if (databaseSize != null) {
            FieldStatsCache.recordKeyValue(this, FieldStatsKey.CHAT_DATABASE_SIZE,
                             Double.valueOf(databaseSize.longValue()));
        }

        FieldStatsCache.recordKey(this, FieldStatsKey.ANDROID_IS_JID_GOOGLE_DRIVE_ELIGIBLE,
                Boolean.valueOf(GoogleDriveUtils.isNetworkAllowed(App.releaseChannel, App.logLevel)));

        FieldStatsCache.recordKey(this, FieldStatsKey.ANDROID_IS_JID_GOOGLE_DRIVE_CAPABLE,
                Boolean.valueOf(GoogleDriveService.isEnabled()));

        BackupSchedule backupSchedule;
        // The backup frequency maps 0 to OFF, 1 to DAILY, 2 to WEEKLY, 3 to MONTHLY and 4 to
        // MANUAL. Any other value, such as 7, is logged and recorded as OFF. With the debug flag
        // set, every case falls through to default and the result is OFF.
        switch (GoogleDriveService.getBackupFrequency()) {
            case 0: backupSchedule = BackupSchedule.OFF;     if (debugFlag == 0) break;
            case 1: backupSchedule = BackupSchedule.DAILY;   if (debugFlag == 0) break;
            case 2: backupSchedule = BackupSchedule.WEEKLY;  if (debugFlag == 0) break;
            case 3: backupSchedule = BackupSchedule.MONTHLY; if (debugFlag == 0) break;
            case 4: backupSchedule = BackupSchedule.MANUAL;  if (debugFlag == 0) break;
            default:
                Log.e(lookupStrings[57] + GoogleDriveService.getBackupFrequency());
                backupSchedule = BackupSchedule.OFF;
        }
        FieldStatsCache.recordKeyValue(this, FieldStatsKey.BACKUP_SCHEDULE, Double.valueOf(backupSchedule.getCode()));

        // The network preference is recorded only when a Drive account name is set. The mapping is
        // 0 to WIFI_ONLY and 1 to WIFI_OR_CELLULAR, and anything else is logged and treated as
        // WIFI_ONLY.
        if (GoogleDriveService.getAccountName() != null) {
            BackupNetwork backupNetwork;
            switch (GoogleDriveService.getNetworkSetting()) {
                case 0: backupNetwork = BackupNetwork.WIFI_ONLY;        if (debugFlag == 0) break;
                case 1: backupNetwork = BackupNetwork.WIFI_OR_CELLULAR; if (debugFlag == 0) break;
                default:
                    Log.e(lookupStrings[59] + GoogleDriveService.getNetworkSetting());
                    backupNetwork = BackupNetwork.WIFI_ONLY;
            }
            FieldStatsCache.recordKeyValue(this,
                             FieldStatsKey.BACKUP_NETWORK_SETTING,
                             Double.valueOf(backupNetwork.getCode()));
        }
        CallStats.logChatCounts();
    }

    /**
     * Resolves the host, asks each address in turn for NTP time, and posts a sticky
     * ServerTimeClock built from the measured offset. It gives up quietly if resolution or every
     * query fails.
     */
    private void syncServerTime(@Nullable Intent intent) {
        Log.i(lookupStrings[48] + intent);
        PowerManager powerManager = (PowerManager)getSystemService(lookupStrings[52]);
        PowerManager.WakeLock wakeLock = powerManager.newWakeLock(PowerManager.PARTIAL_WAKE_LOCK,lookupStrings[49]);
        wakeLock.setReferenceCounted(false);
        wakeLock.acquire(5 * 60 * 1000L /*5 minutes*/);
        try {
            List <InetAddress> addresses = null;
            try {
                // A failed lookup logs a warning and returns. The finally block still releases the
                // wake lock.
                addresses = App.dnsResolver.lookup(host);
            } catch (UnknownHostException e) {
                Log.logWarnWithCause(lookupStrings[51] + host, e);
                return;
            }
            org.apache.commons.net.ntp.NTPUDPClient ntpClient = new org.apache.commons.net.ntp.NTPUDPClient();
            // Each NTP request waits at most 20000 ms.
            ntpClient.setDefaultTimeout(20000);
            org.apache.commons.net.ntp.TimeInfo timeInfo = null;
            // The first address that answers ends the loop, and a failure moves on to the next
            // address. With the debug flag set, the loop stops after the first failure instead.
            for (InetAddress address : addresses) {
                try {
                    ntpClient.open();
                    timeInfo = ntpClient.getTime(address);
                    ntpClient.close();
                    break;
                } catch (IOException e) {
                    Log.logWarnWithCause(lookupStrings[50] + host + lookupStrings[54] +
                                         address, e);
                    if (App.debugFlag != 0) {
                        break;
                    }
                }
            }
            if (timeInfo == null) {
                Log.w(lookupStrings[53] + host);
                return;
            }
            // computeDetails has to run before getOffset, which reads the offset it derives, in
            // milliseconds.
            timeInfo.computeDetails();

            Long offset = timeInfo.getOffset();
            if (offset != null) {
                long currentTime = System.currentTimeMillis();
                long elapsedRealtime = SystemClock.elapsedRealtime();
                // The stored base plus elapsedRealtime gives the corrected wall time. For example,
                // now 1000000, offset 500 and elapsed 200000 give 800500, and adding 200000 back
                // yields 1000500.
                long serverTime = currentTime + (offset - elapsedRealtime);
                EventBus.getDefault().postSticky(new ServerTimeClock(serverTime));
            }
        }
        finally {
            wakeLock.release();
        }
    }

    /**
     * Arms all four alarms, chooses the NTP host, then starts TimeSyncTask. It is safe to call
     * repeatedly, because each alarm either cancels or replaces its earlier instance.
     */
    private void setupAlarms(@Nullable Intent intent) {
        Log.i(lookupStrings[6] + intent);
        // Schedule events
        scheduleDailyAlarm();
        scheduleMidnightAlarm();
        scheduleHourlyAlarm();
        scheduleHalfDailyAlarm();

        String hostName;
        // An identifier of 0 means no system resource by that name exists, so the host falls back
        // to a fixed entry. Otherwise the string is read, with separate fallbacks for an empty
        // value and a missing resource.
        int identifier = Resources.getSystem().getIdentifier(lookupStrings[3], null, null);
        if (identifier == 0) {
            host = lookupStrings[8];
        }

        // With the debug flag set, the read is tried even for identifier 0. Resources.getString
        // then throws NotFoundException, and the catch branch picks the host.
        if (identifier != 0 || App.debugFlag != 0) {
            try {
                hostName = getResources().getString(identifier);

                if (TextUtils.isEmpty(hostName)) {
                    Log.w(lookupStrings[7]);
                    hostName = lookupStrings[9];
                }
            } catch (Resources.NotFoundException e) {
                Log.logWarnWithCause(lookupStrings[4], e);
                hostName = lookupStrings[5];
            }
            host = hostName;
        }

        // Started last, after host has its final value.
        TaskExecutor.execute(new TimeSyncTask(this));
    }


    /**
     * Package-level bridge so code outside this class can run the private time sync on a given
     * service instance.
     */
    static void syncServerTimeFor(AlarmService service, Intent intent) {
        service.syncServerTime(intent);
    }

    /**
     * Package-level bridge into the private stats report. The thread check inside still applies.
     */
    static void reportFieldStatsFor(AlarmService service) {
        service.reportFieldStats();
    }

    /**
     * Arms a one-shot wake-up alarm for the next occurrence of hour DeviceCompat.compatMode. With
     * that hour at 3, a call at 14:20 targets tomorrow at 03:00:00.000 and a call at 02:10 targets
     * today at 03:00.
     */
    private void scheduleDailyAlarm()
    {
        Calendar calendar = Calendar.getInstance();
        boolean pastAlarmHour = calendar.get(Calendar.HOUR_OF_DAY) >= DeviceCompat.compatMode;
        if (pastAlarmHour) {
            calendar.add(Calendar.DATE, 1);
        }
        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, DeviceCompat.compatMode);
        long triggerTime = calendar.getTimeInMillis();
        Log.i(lookupStrings[20] + new Date(triggerTime));

        // Request code 0 and an equal intent yield the same PendingIntent. cancel therefore
        // removes any earlier daily alarm, so only one stays pending.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(lookupStrings[19], null, this, AlarmBroadcastReceiver.class),
                0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(lookupStrings[18]);
        alarmManager.cancel(pendingIntent);
        // From API 19, set is inexact, so setExact keeps the alarm on the hour there. With the
        // debug flag set, set is also called and replaces the exact alarm for the same
        // PendingIntent.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            if (App.debugFlag == 0) return;
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * Always targets the next midnight. A call at 23:59 fires about a minute later, while a call
     * at 00:00:30 fires almost 24 hours later.
     */
    private void scheduleMidnightAlarm() {
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, 1);

        calendar.set(Calendar.MILLISECOND, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        long triggerTime = calendar.getTimeInMillis();
        Log.i(lookupStrings[0] +
                    new Date(triggerTime));

        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(lookupStrings[1], null, this, AlarmBroadcastReceiver.class),
                0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(lookupStrings[2]);
        alarmManager.cancel(pendingIntent);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
            if (App.debugFlag == 0) return;
        }
        alarmManager.set(AlarmManager.RTC_WAKEUP, triggerTime, pendingIntent);
    }

    /**
     * A trigger time of 0 is already past, so the first delivery comes as soon as the system
     * allows. ELAPSED_REALTIME does not wake the device, so deliveries wait until it is awake, and
     * re-arming replaces any alarm with an equal PendingIntent.
     */
    private void scheduleHalfDailyAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(lookupStrings[31],
                        null, this,
                        AlarmBroadcastReceiver.class),
                0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(lookupStrings[32]);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0L, AlarmManager.INTERVAL_HALF_DAY, pendingIntent);
    }

    /**
     * Uses the same scheduling pattern as the half-daily alarm, with a one-hour inexact interval
     * and its own action.
     */
    private void scheduleHourlyAlarm() {
        PendingIntent pendingIntent = PendingIntent.getBroadcast(this, 0,
                new Intent(lookupStrings[33],
                        null, this,
                        AlarmBroadcastReceiver.class),
                0);
        AlarmManager alarmManager = (AlarmManager) getSystemService(lookupStrings[34]);
        alarmManager.setInexactRepeating(AlarmManager.ELAPSED_REALTIME, 0L, AlarmManager.INTERVAL_HOUR, pendingIntent);
    }
}
