/*
 * Backs up the database backup file and the media folder tree to Google Drive and restores them,
 * with its settings kept in the private "gdrive" shared preferences. onStartCommand picks
 * operation 1 or 2 from the intent action and hands the service to a DriveSyncRunnable on a
 * separate executor. performSync waits on pendingLock until canTransfer allows a transfer, lists
 * the app folder into remoteFiles, then runs backup() or restore(), which spread work over
 * BackgroundExecutor tasks and wait on CountDownLatch counts. The static fields (instance,
 * operation, the override flags) are shared by every caller, so the static commands act on the one
 * live instance, if any, and end(boolean) resets operation to 0 and stops the service.
 */
package com.quanotor.gdrive;

import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Environment;
import android.os.IBinder;
import android.os.PowerManager;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.DatabaseBackup;
import com.quanotor.FileHelper;
import com.quanotor.ShareProgress;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicLong;

/**
 * Backs the message database backup and the media up to the user's Google Drive and restores them from it. The
 * settings (account, frequency, network) live in shared preferences; one backup or restore runs at a time on a
 * background thread, and bound screens follow it through ProgressListener observers. A backup waits while the
 * connection or the battery does not allow it and goes on when they do.
 * Operations: 0 none, 1 backup, 2 restore. States: 10 fine, 11 to 18 the ErrorCode causes.
 */
public class GoogleDriveService extends Service {
    /** Flow flags of the shrunk code paths; always 0 in a release. */
    public static int controlFlag;
    public static int flowFlag;
    public static int bypassFlag;
    public static int flagValue;
    public static int branchFlag;
    public static int flowCounter;

    /**
     * Read once when the class loads. Every backup uploads this file, and restore writes the
     * database entry of the listing to it.
     */
    public static final File backupFile = DatabaseBackup.getBackupFile();

    private static final String PREFS = "gdrive";
    private static final String ROOT_FOLDER = "root";
    private static final String APP_FOLDER = "appdata";

    /**
     * Set in onCreate and cleared in onDestroy; the static commands do nothing while it is null.
     */
    private static GoogleDriveService instance;
    /**
     * Volatile so a value written on one thread is seen by the sync thread and by screens that
     * poll isRunning or isActive.
     */
    private static volatile int operation;
    /**
     * True only while performSync sits in pendingLock.wait; the finally block there puts it back
     * to false.
     */
    private static volatile boolean waitingForConnection;
    /**
     * Makes canTransfer skip the network check; set by triggerSync and the notification actions,
     * and cleared by end, so it lasts for one run.
     */
    private static volatile boolean overrideNetwork;
    /**
     * Makes canTransfer skip the battery check; set by the fourth notification action and cleared
     * by end.
     */
    private static volatile boolean overrideBattery;
    /**
     * Set through setRestoreFlag and cleared by clearRestoreState; isLocalMode returns its
     * negation.
     */
    private static boolean restoreFlag;
    /**
     * When true, reportStatus reports any error as a restore error, even while a backup runs.
     */
    private static boolean restoreTarget;
    /**
     * -1 means unset; resetBackup puts it back to -1.
     */
    private static long startTime = -1L;
    private static int status;
    private static DriveEventListener connectionListener;

    /** Progress of the current file download, 0 to 1. */
    double progress;

    /**
     * Fans each event out to the registered ProgressListeners; onCreate registers the
     * DriveNotificationManager first.
     */
    private final TransferProgressNotifier notifier = new TransferProgressNotifier(null);
    /**
     * Byte counters shared with the worker tasks. backup() zeroes the upload-side ones and
     * restore() zeroes transferredBytes; update and end report uploaded plus transferred over
     * total.
     */
    private final AtomicLong uploadedBytes = new AtomicLong();
    private final AtomicLong skippedBytes = new AtomicLong();
    private final AtomicLong processedBytes = new AtomicLong();
    private final AtomicLong backupBytes = new AtomicLong();
    private final AtomicLong transferredBytes = new AtomicLong();
    private final AtomicLong totalBytes = new AtomicLong();
    /**
     * Drive files keyed by name (the relative path), refilled by performSync. Each upload puts its
     * result here, so a later upload of the same name passes that file's id.
     */
    private final Map<String, DriveFile> remoteFiles = new HashMap<>();
    /**
     * Monitor that performSync waits on and resumePendingTasks notifies.
     */
    private final Object pendingLock = new Object();
    /**
     * Volatile because cancel runs on other threads than the worker tasks that read it.
     */
    private volatile boolean cancelled;
    private volatile int state = 10;
    /**
     * Set to true before the media uploads start; a task can clear it through setAllUploaded,
     * which makes the backup fail.
     */
    private boolean allUploaded;
    /**
     * One count per changed media file, so its count is the number of files still to upload.
     */
    private CountDownLatch uploadLatch;
    /**
     * Rebuilt by checkAccount whenever the account differs from the session's account.
     */
    private BackupSession session;
    private String account;
    private String backupId;
    private long requiredSpace;
    private long availableSpace;
    private PowerManager.WakeLock wakeLock;
    private DriveNotificationManager notifications;

    // ---- settings ----

    private static SharedPreferences prefs() {
        // MODE_PRIVATE file "gdrive"; resetBackupSettings clears the same file through the context
        // it is given.
        return App.instance.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
    }

    public static String getAccountName() {
        return prefs().getString("account", null);
    }

    public static void setAccountName(String accountName) {
        // A null name, as clearState passes, removes the key, so getAccountName returns null
        // again.
        prefs().edit().putString("account", accountName).commit();
    }

    /** 0 never, 1 daily, 2 weekly, 3 monthly, 4 only when the user taps Back up. */
    public static int getBackupFrequency() {
        return prefs().getInt("frequency", 0);
    }

    public static boolean setBackupFrequency(int frequency) {
        return prefs().edit().putInt("frequency", frequency).commit();
    }

    /** The NetworkType a backup may use. */
    public static int getNetworkSetting() {
        return prefs().getInt("network", 0);
    }

    public static void setNetworkSetting(int setting) {
        prefs().edit().putInt("network", setting).commit();
    }

    /** Lets a backup that waits for a connection start at once if the new setting allows the current one. */
    public static void applyNetworkSetting() {
        if (isWaitingForConnection()) {
            resumePendingTasks();
        }
    }

    public static int getBackupStatus() {
        return prefs().getInt("setup_status", 0);
    }

    public static void setBackupStatus(int setupStatus) {
        prefs().edit().putInt("setup_status", setupStatus).commit();
    }

    public static void resetBackupSettings(Context context) {
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit().clear().commit();
    }

    public static long getLastBackupTime(String accountName) {
        // Keys are per account ("time_" plus the name); an account with no backup gives -1.
        return prefs().getLong("time_" + accountName, -1L);
    }

    public static long getBackupSize(String accountName) {
        return prefs().getLong("size_" + accountName, -1L);
    }

    public static boolean hasBackup() {
        String accountName = getAccountName();
        // Needs both an account and a stored time above 0, so -1 (never) counts as no backup.
        return accountName != null && getLastBackupTime(accountName) > 0;
    }

    public static boolean isEnabled() {
        return GooglePlayServicesUtil.isGooglePlayServicesAvailable(App.instance) == ConnectionResult.SUCCESS;
    }

    public static boolean isBackupEnabled() {
        return getAccountName() != null && getBackupFrequency() != 0;
    }

    /** Whether the chosen frequency asks for a backup now. */
    public static boolean isBackupPending() {
        // Example: frequency 2 and a backup 8 days ago gives 8 days ≥ 7 days, so true. With
        // frequency 1 to 3 and no backup (-1), it is always due. Frequencies 0 and 4 fall to the
        // default and return false.
        long last = getLastBackupTime(getAccountName());
        // 86,400,000 ms.
        long day = 24L * 60 * 60 * 1000;
        long period;
        switch (getBackupFrequency()) {
            case 1:
                period = day;
                break;
            case 2:
                period = 7 * day;
                break;
            case 3:
                period = 30 * day;
                break;
            default:
                return false;
        }
        return last <= 0 || System.currentTimeMillis() - last >= period;
    }

    /** The alarm that starts the next scheduled backup, or null when none is set. */
    public static PendingIntent getBackupTask() {
        // FLAG_NO_CREATE only looks up an existing PendingIntent, so the result is null when none
        // has been set. It uses the same backup action that triggerSync starts with.
        return PendingIntent.getService(App.instance, 0, new Intent(App.instance, GoogleDriveService.class).setAction(SettingsGoogleDrive.getBackupAction()), PendingIntent.FLAG_NO_CREATE | PendingIntent.FLAG_IMMUTABLE);
    }

    /** Whether the database backup on this device is not the newest one: a Drive backup is newer. */
    public static void setRestoreFlag(boolean remoteIsNewer) {
        restoreFlag = remoteIsNewer;
    }

    public static boolean isLocalMode() {
        return !restoreFlag;
    }

    public static boolean canRestore() {
        // Needs both Play services and mounted external storage.
        return isEnabled() && Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }

    /** Whether every file in the Drive index should exist on the device: true after a backup, not during a restore. */
    public static boolean shouldCheckLocalFiles() {
        return operation == 1;
    }

    public static int getStatus() {
        return status;
    }

    public static void setStatus(int newStatus) {
        status = newStatus;
    }

    public static long getStartTime() {
        return startTime;
    }

    public static void setStartTime(long time) {
        startTime = time;
    }

    static String getRootFolderKey() {
        return ROOT_FOLDER;
    }

    static String getFileListKey() {
        return APP_FOLDER;
    }

    // ---- running state ----

    public static boolean isRunning() {
        return operation != 0;
    }

    /** Whether files are being transferred now, rather than waiting for a connection. */
    public static boolean isActive() {
        return operation != 0 && !waitingForConnection;
    }

    public static boolean isBackupRunning() {
        return operation == 1;
    }

    public static boolean isRestoreRunning() {
        return operation == 2;
    }

    public static boolean isWaitingForConnection() {
        return waitingForConnection;
    }

    /** Whether a search for backups may go on: false once the service is stopping. */
    public static boolean shouldContinue() {
        // True when no service exists, so a search with no service is never stopped.
        return instance == null || !instance.cancelled;
    }

    static boolean isActive(GoogleDriveService service) {
        // Unlike isActive(), this ignores the connection wait and looks at the instance's
        // cancellation instead.
        return operation != 0 && !service.cancelled;
    }

    static boolean isRunning(GoogleDriveService service) {
        return operation == 2 && !service.cancelled;
    }

    static boolean isTransferCancelled(GoogleDriveService service) {
        return service.cancelled;
    }

    // ---- commands ----

    public static void triggerSync() {
        // A backup the user asks for ignores the network setting. onStartCommand drops the start
        // if an operation is already running.
        overrideNetwork = true;
        App.instance.startService(new Intent(App.instance, GoogleDriveService.class).setAction(SettingsGoogleDrive.getBackupAction()));
    }

    public static void resetBackup() {
        // Clears the counters, the start time and the stored time and size of the current account,
        // so hasBackup turns false.
        resetDownload();
        setStartTime(-1L);
        prefs().edit().remove("time_" + getAccountName()).remove("size_" + getAccountName()).commit();
    }

    public static void resetDownload() {
        if (instance != null) {
            instance.transferredBytes.set(0);
            instance.totalBytes.set(0);
            instance.progress = 0.0;
        }
    }

    public static void clearCache() {
        if (instance != null) {
            instance.remoteFiles.clear();
        }
    }

    public static void clearState() {
        setAccountName(null);
        setBackupFrequency(0);
        // Removes the account, sets the frequency to never, stops a running restore and drops the
        // restore flag and state.
        cancelRestore();
        clearRestoreState();
    }

    public static void cancelRestore() {
        // Only a restore is cancelled here; a running backup goes on.
        if (instance != null && operation == 2) {
            instance.cancel();
        }
    }

    public static void clearRestoreState() {
        restoreFlag = false;
        if (instance != null) {
            instance.state = 10;
        }
    }

    /** Cancels the transfer when the storage holding the backup goes away. */
    public static void onStorageStateChanged(String storageState) {
        // Any state other than MEDIA_MOUNTED, for example unmounted or removed, cancels the
        // running transfer.
        if (instance != null && !Environment.MEDIA_MOUNTED.equals(storageState)) {
            Log.w("gdrive/storage " + storageState);
            instance.cancel();
        }
    }

    public static void handleBatteryEvent() {
        // Wakes the waiting sync only when it is waiting and canTransfer now passes.
        if (waitingForConnection && canTransfer()) {
            resumePendingTasks();
        }
    }

    /** The notification's action on a backup waiting for a connection: go on now. */
    public static void handleFirstNotificationAction() {
        overrideNetwork = true;
        resumePendingTasks();
    }

    /** The notification's action on a restore waiting for a connection: go on now. */
    public static void handleSecondNotificationAction() {
        overrideNetwork = true;
        resumePendingTasks();
    }

    /** The notification's action on a backup waiting for Wi-Fi: use the mobile connection. */
    public static void handleThirdNotificationAction() {
        overrideNetwork = true;
        resumePendingTasks();
    }

    /** The notification's action on a backup paused for a low battery: go on anyway. */
    public static void handleFourthNotificationAction() {
        overrideBattery = true;
        resumePendingTasks();
    }

    public static void resumePendingTasks() {
        // Copied to a local because onDestroy can set instance to null between the check and the
        // use.
        GoogleDriveService service = instance;
        if (service != null) {
            // notifyAll must run while holding the monitor, or it throws
            // IllegalMonitorStateException. It ends performSync's timed wait early so it checks
            // canTransfer and cancelled again.
            synchronized (service.pendingLock) {
                service.pendingLock.notifyAll();
            }
        }
    }

    public static void requestStatusUpdate() {
        if (instance != null) {
            instance.notifier.notifyStatus(instance.state);
        }
    }

    /** The next debug status (keys in a test build) is a backup one. */
    public static void selectBackupState() {
        restoreTarget = false;
    }

    /** The next debug status (keys in a test build) is a restore one. */
    public static void selectRestoreState() {
        restoreTarget = true;
    }

    public static void reportProgress(long uploaded) {
        if (instance != null) {
            instance.notifier.notifyUploaded(uploaded, instance.totalBytes.get());
        }
    }

    private static boolean canTransfer() {
        // Unless overridden, the stored NetworkType must allow the current connection type, as
        // GoogleDriveUtils.isBackupAllowed decides.
        if (!overrideNetwork && !GoogleDriveUtils.isBackupAllowed(getNetworkSetting(), App.getNetworkType())) {
            return false;
        }
        // The latest ShareProgress posted as a sticky event on the default EventBus. When none has
        // been posted (null), the battery does not hold the transfer back; otherwise it passes on
        // the override or when isProblematic() is true.
        ShareProgress battery = (ShareProgress) de.greenrobot.event.EventBus.getDefault().getStickyEvent(ShareProgress.class);
        return overrideBattery || battery == null || battery.isProblematic();
    }

    // ---- accessors of the running transfer ----

    static TransferProgressNotifier getProgressNotifier(GoogleDriveService service) {
        return service.notifier;
    }

    static AtomicLong getUploadedBytes(GoogleDriveService service) {
        return service.uploadedBytes;
    }

    static AtomicLong getSkippedBytes(GoogleDriveService service) {
        return service.skippedBytes;
    }

    static AtomicLong getProcessedBytes(GoogleDriveService service) {
        return service.processedBytes;
    }

    static AtomicLong getBackupBytes(GoogleDriveService service) {
        return service.backupBytes;
    }

    static AtomicLong getTransferredBytes(GoogleDriveService service) {
        return service.transferredBytes;
    }

    static AtomicLong getTotalBytes(GoogleDriveService service) {
        return service.totalBytes;
    }

    static long getTotalBackupSize(GoogleDriveService service) {
        return service.totalBytes.get();
    }

    /** Files left to transfer, the third value of the progress notification. */
    static long getExtraProgressValue(GoogleDriveService service) {
        // 0 before a backup has created the latch, and during a restore that has none.
        return service.uploadLatch != null ? service.uploadLatch.getCount() : 0;
    }

    static CountDownLatch getUploadLatch(GoogleDriveService service) {
        return service.uploadLatch;
    }

    static boolean isAllUploaded(GoogleDriveService service) {
        return service.allUploaded;
    }

    static void setAllUploaded(GoogleDriveService service, boolean uploaded) {
        service.allUploaded = uploaded;
    }

    static String getRootFolderId(GoogleDriveService service) {
        // The root, default and media folder getters all return the app folder key, so the
        // database and the media go into one place.
        return APP_FOLDER;
    }

    static String getDefaultFolder(GoogleDriveService service) {
        return APP_FOLDER;
    }

    static String getMediaFolder(GoogleDriveService service) {
        return APP_FOLDER;
    }

    static String getRemoteId(GoogleDriveService service, String relativePath) {
        // Null when the path is not in the listing, which check() treats as not on Drive.
        DriveFile file = service.remoteFiles.get(relativePath);
        return file != null ? file.getId() : null;
    }

    static String getAccount(GoogleDriveService service) {
        // Falls back to the stored account when setAccount or onAccountChanged has not set one.
        return service.account != null ? service.account : getAccountName();
    }

    /** The service tracks its own task: begin() and end(boolean) bracket one backup or restore. */
    static GoogleDriveService getTaskTracker(GoogleDriveService service) {
        return service;
    }

    static GoogleDriveService getDownloader(GoogleDriveService service) {
        return service;
    }

    static GoogleDriveService getFileChecker(GoogleDriveService service) {
        return service;
    }

    static GoogleDriveService getSummaryListener(GoogleDriveService service) {
        return service;
    }

    static GoogleDriveService getTransferStats(GoogleDriveService service) {
        return service;
    }

    /** The media folder that belongs to the backup folder: its first sub-folder. */
    static DriveFile getPairedFile(BackupSession session, DriveFile backupFolder) throws BackupAuthException, BackupIoException {
        // Null when there is no backup folder or the session has no access to its account.
        if (backupFolder == null || !session.hasAccess(session.accountName)) {
            return null;
        }
        // The query keeps only folders; the first one in the order Drive returns is taken.
        DriveFile[] folders = session.listChildren(backupFolder.getId(), "mimeType = 'application/vnd.google-apps.folder'");
        return folders != null && folders.length > 0 ? folders[0] : null;
    }

    static boolean checkAccount(GoogleDriveService service, String accountName) throws BackupAuthException, BackupIoException {
        if (accountName == null) {
            // Status 12 is reported both for a missing account and for an account without access.
            service.reportStatus(12);
            return false;
        }
        // The session is reused for the same account; a different account gets a new one.
        if (service.session == null || !accountName.equals(service.session.accountName)) {
            service.session = new BackupSession(accountName, service);
        }
        if (!service.session.hasAccess(accountName)) {
            service.reportStatus(12);
            return false;
        }
        return true;
    }

    static boolean uploadFile(GoogleDriveService service, File file, String name, String folderId, long size) throws BackupIoException, BackupAuthException, BackupLookupException, BackupQuotaException {
        DriveFile existing = service.remoteFiles.get(name);
        // The id of an existing Drive file of that name goes to session.upload, or null when the
        // name is new.
        DriveFile uploaded = service.session.upload(file, name, folderId, existing != null ? existing.getId() : null, new BackupProgressListener(service, true), new AtomicLong());
        if (uploaded != null) {
            service.remoteFiles.put(name, uploaded);
        }
        // Success needs an upload result, no cancellation and a remote size equal to the expected
        // one. Example: size 2048 with 1024 bytes arrived gives false.
        return uploaded != null && service.cancelled == false && uploaded.getSize() == size;
    }

    /** Runs the requested backup or restore; waits while the connection or the battery does not allow it. */
    static boolean performSync(GoogleDriveService service) throws BackupAuthException, BackupIoException, BackupRestoreException, BackupLookupException, BackupQuotaException {
        // Each pass checks for cancellation, marks the wait, tells listeners of the pause and
        // waits up to 60 s or until resumePendingTasks. Example: on a mobile connection with a
        // Wi-Fi-only setting it checks again each minute until Wi-Fi comes or an override is set.
        while (!canTransfer()) {
            if (service.cancelled) {
                return false;
            }
            waitingForConnection = true;
            service.notifier.notifyPause();
            synchronized (service.pendingLock) {
                try {
                    service.pendingLock.wait(60000L);
                } catch (InterruptedException e) {
                    // An interrupt ends the run as not done.
                    return false;
                } finally {
                    // Reset here even after an interrupt, so isActive turns true again once the
                    // wait ends.
                    waitingForConnection = false;
                }
            }
        }
        service.notifier.notifyStart();
        // Cleared before refilling, so files gone from Drive do not stay in the map from a
        // previous run.
        service.remoteFiles.clear();
        List<DriveFile> listed = service.session.listFiles(new String[] { APP_FOLDER });
        if (listed == null) {
            // A null listing is a lookup failure; an empty list goes on with nothing on Drive.
            throw new BackupLookupException();
        }
        for (DriveFile file : listed) {
            // Keyed by name, so when two Drive files share a name the later one in the listing
            // wins.
            service.remoteFiles.put(file.getName(), file);
        }
        return operation == 2 ? service.restore() : service.backup();
    }

    private boolean backup() throws BackupIoException {
        // With no database backup on the device, nothing is uploaded.
        if (!backupFile.exists()) {
            throw new BackupIoException();
        }
        List<File> media = new ArrayList<>();
        // Breadth-first walk with a queue. Folders that listFiles cannot read (null) are skipped,
        // and so are empty files.
        LinkedList<File> folders = new LinkedList<>();
        folders.add(FileHelper.getMediaDir());
        while (!folders.isEmpty()) {
            File[] files = folders.removeFirst().listFiles();
            for (int i = 0; files != null && i < files.length; i++) {
                if (files[i].isDirectory()) {
                    folders.add(files[i]);
                } else if (files[i].length() > 0) {
                    media.add(files[i]);
                }
            }
        }
        // Example: a 5 MB database backup and three 1 MB media files give a total of 8 MB.
        long total = backupFile.length();
        for (File file : media) {
            total += file.length();
        }
        this.totalBytes.set(total);
        this.uploadedBytes.set(0);
        this.skippedBytes.set(0);
        this.processedBytes.set(0);
        this.backupBytes.set(0);
        this.requiredSpace = total;

        // Synchronized because FileUploadCheckTask instances on the executor add to it
        // concurrently.
        List<File> changed = java.util.Collections.synchronizedList(new ArrayList<File>());
        // One count per media file; with no media the count is 0 and await returns at once.
        CountDownLatch checked = new CountDownLatch(media.size());
        for (File file : media) {
            BackgroundExecutor.execute(new FileUploadCheckTask(this, file, changed, true, checked));
        }
        AtomicBoolean httpFailed = new AtomicBoolean();
        AtomicBoolean ioFailed = new AtomicBoolean();
        AtomicBoolean quotaFailed = new AtomicBoolean();
        ArrayList<String> skipped = new ArrayList<>();
        CountDownLatch databaseDone = new CountDownLatch(1);
        try {
            checked.await();
            // The database upload starts only after every check is done.
            BackgroundExecutor.execute(new DriveUploadTask(this, httpFailed, ioFailed, quotaFailed, backupFile, backupFile.getName(), APP_FOLDER, backupFile.length(), skipped, backupFile.getName(), databaseDone));
            // Set before the media uploads are launched, so a failing task can clear it.
            this.allUploaded = true;
            // Sized after the checks have finished, so changed no longer grows.
            this.uploadLatch = new CountDownLatch(changed.size());
            for (File file : changed) {
                BackgroundExecutor.execute(new FileUploadTask(this, file, GoogleDriveUtils.toRelativePath(file.getAbsolutePath())));
            }
            // Waits for the database upload and then for every media upload.
            databaseDone.await();
            this.uploadLatch.await();
        } catch (InterruptedException e) {
            // An interrupt cancels, which makes done false.
            cancel();
        }
        // Success needs no cancellation, no HTTP, I/O or quota failure, no skipped file and every
        // media upload whole.
        boolean done = !this.cancelled && !httpFailed.get() && !ioFailed.get() && !quotaFailed.get() && skipped.isEmpty() && this.allUploaded;
        if (done) {
            // Stores the time and total size under this.account, which hasBackup and getBackupSize
            // read back.
            prefs().edit().putLong("time_" + this.account, System.currentTimeMillis()).putLong("size_" + this.account, total).commit();
        }
        // Listeners hear the finish whether or not the backup succeeded.
        this.notifier.notifyFinish();
        return done;
    }

    private boolean restore() throws BackupRestoreException {
        List<String> restored = java.util.Collections.synchronizedList(new ArrayList<String>());
        AtomicBoolean succeeded = new AtomicBoolean(true);
        // One count per listed Drive file; each DownloadFileTask counts it down.
        CountDownLatch done = new CountDownLatch(this.remoteFiles.size());
        long total = 0;
        for (DriveFile file : this.remoteFiles.values()) {
            // Negative (unknown) sizes count as 0. Example: sizes 100, -1 and 50 give 150.
            total += Math.max(file.getSize(), 0);
        }
        this.totalBytes.set(total);
        this.transferredBytes.set(0);
        this.requiredSpace = total;
        // Usable space on the root folder, kept for the screen to compare with requiredSpace.
        this.availableSpace = FileHelper.getRootDir().getUsableSpace();
        for (Map.Entry<String, DriveFile> entry : this.remoteFiles.entrySet()) {
            // With a backupId, the entry whose Drive id matches is the database; otherwise the
            // entry named like the local backup file is. Every other entry goes under the root
            // folder at its key, for example "Media/a.jpg" becomes rootDir/Media/a.jpg.
            boolean database = this.backupId != null ? this.backupId.equals(entry.getValue().getId()) : entry.getKey().equals(backupFile.getName());
            File target = database ? backupFile : new File(FileHelper.getRootDir(), entry.getKey());
            // The identity test target == backupFile tells the task whether it is downloading the
            // database.
            BackgroundExecutor.execute(new DownloadFileTask(this, succeeded, target == backupFile, target, entry.getValue().getId(), entry.getKey(), restored, done));
        }
        try {
            done.await();
        } catch (InterruptedException e) {
            cancel();
        }
        // After every download, a missing database backup fails the restore even if the media
        // arrived.
        if (!backupFile.exists()) {
            throw new BackupRestoreException();
        }
        this.notifier.notifyFinish();
        return succeeded.get() && !this.cancelled;
    }

    // ---- the service ----

    @Override
    public void onCreate() {
        super.onCreate();
        // Set first, so the static commands reach this service from here on.
        instance = this;
        // A partial wake lock keeps the CPU running with the screen off; begin acquires it and end
        // releases it.
        this.wakeLock = ((PowerManager) getSystemService(Context.POWER_SERVICE)).newWakeLock(PowerManager.PARTIAL_WAKE_LOCK, "gdrive");
        this.notifications = new DriveNotificationManager(this);
        addListener(this.notifications);
        // Static, so it is created once per process and later services reuse it.
        if (connectionListener == null) {
            connectionListener = new DriveEventListener();
            new DriveEventHandler();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        // A start while an operation runs is ignored. START_NOT_STICKY means the system does not
        // restart the service after killing it.
        if (operation != 0) {
            return START_NOT_STICKY;
        }
        // The operation is the one its callers name by the action they set: a backup as the Drive settings start it,
        // a restore as the restore screen does.
        String action = intent != null ? intent.getAction() : null;
        // A null action falls through to the else branch and stops the service.
        if (SettingsGoogleDrive.getBackupAction().equals(action)) {
            operation = 1;
        } else if (GoogleDriveActivity.isRestoreAction(action)) {
            operation = 2;
        } else {
            Log.w("gdrive/start no operation for " + action);
            // stopSelf(startId) stops only if no newer start request has arrived.
            stopSelf(startId);
            return START_NOT_STICKY;
        }
        // Clears a cancellation left by an earlier run, so the new run is not abandoned at once.
        this.cancelled = false;
        // not on BackgroundExecutor: with no core thread it runs one task at a time, and the sync waits for the
        // uploads and downloads it puts there
        com.lanvedor.util.TaskExecutor.execute(new DriveSyncRunnable(this));
        return START_NOT_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Each bind gets a new binder on this service.
        return new GoogleDriveBinder(this);
    }

    @Override
    public void onDestroy() {
        // Cancelling also wakes a sync waiting for a connection, so it returns false.
        cancel();
        this.notifications.release();
        instance = null;
        super.onDestroy();
    }

    void begin() {
        // Acquired without a timeout; it stays held until end releases it.
        this.wakeLock.acquire();
        this.state = 10;
        this.notifier.notifyStart();
    }

    void end(boolean success) {
        // Releasing a lock that is not held throws, so the check covers a run that ended before
        // begin.
        if (this.wakeLock.isHeld()) {
            this.wakeLock.release();
        }
        Log.i("gdrive/end operation " + operation + " success " + success);
        // Reports downloaded plus uploaded bytes over the total, the same sum update uses.
        this.notifier.notifyResult(success, this.transferredBytes.get() + this.uploadedBytes.get(), this.totalBytes.get());
        // Back to 0 so the next onStartCommand can start an operation; the overrides last for one
        // run only.
        operation = 0;
        overrideNetwork = false;
        overrideBattery = false;
        stopSelf();
    }

    /** Downloads one restored file: 1 done, 2 failed, 3 failed in the middle (progress lost), 4 nothing to do. */
    int download(String path, String fileId) {
        // A null id means nothing to download.
        if (fileId == null) {
            return 4;
        }
        DriveFile remote = null;
        // Scans for the matching entry to pass its checksum and size; with no match, the download
        // gets a null checksum and size -1.
        for (DriveFile file : this.remoteFiles.values()) {
            if (fileId.equals(file.getId())) {
                remote = file;
            }
        }
        File target = new File(path);
        try {
            if (this.session.download(target, fileId, remote != null ? remote.getMd5Checksum() : null, remote != null ? remote.getSize() : -1, new DriveTransferListener(this))) {
                return 1;
            }
        } catch (BackupLookupException e) {
            Log.w("gdrive/download missing " + fileId);
            return 2;
        }
        // When the download does not succeed, a partial file on disk gives 3 and no file gives 2.
        return target.exists() ? 3 : 2;
    }

    /** How a local file stands against Drive, as a BackupMode: 1 not there, 2 changed, 3 the same. */
    int check(String path, String remoteId) {
        if (remoteId == null) {
            // A null Drive id means the file is not on Drive.
            return 1;
        }
        DriveFile remote = this.remoteFiles.get(GoogleDriveUtils.toRelativePath(path));
        String localHash = GoogleDriveUtils.computeHash(new File(path));
        // Same (3) only when both hashes are known and equal. An unreadable local file (null hash)
        // or a missing remote entry gives changed (2).
        return remote != null && localHash != null && localHash.equals(remote.getMd5Checksum()) ? 3 : 2;
    }

    void reportSummary(long uploaded, long skipped, String folderId) {
        Log.i("gdrive/summary uploaded " + uploaded + " skipped " + skipped + " into " + folderId);
        this.notifier.notifyBackup(uploaded, skipped);
    }

    /** Uploads a media file into the folder; true when it arrived whole. */
    boolean uploadFile(String folderId, String path, String name, String mimeType, TransferMonitor monitor, boolean replace) throws BackupIoException, DriveException {
        File file = new File(path);
        // With replace false, the upload always creates a new Drive file.
        DriveFile existing = replace ? this.remoteFiles.get(name) : null;
        DriveFile uploaded = this.session.upload(file, name, folderId, existing != null ? existing.getId() : null, monitor != null ? monitor : new BackupProgressListener(this, true), new AtomicLong());
        if (uploaded == null) {
            return false;
        }
        this.remoteFiles.put(name, uploaded);
        // Whole when the remote size equals the local file length.
        return uploaded.getSize() == file.length();
    }

    public void addListener(ProgressListener listener) {
        this.notifier.registerObserver(listener);
    }

    DriveNotificationManager getNotifier() {
        return this.notifications;
    }

    public void removeListener(ProgressListener listener) {
        this.notifier.unregisterObserver(listener);
    }

    /** The only listener of a short-lived client (deleting the account): replaces earlier ones. */
    public void setProgressListener(ProgressListener listener) {
        // unregisterAll also drops the DriveNotificationManager registered in onCreate.
        this.notifier.unregisterAll();
        this.notifier.registerObserver(listener);
    }

    /** Tells the listener where the current backup or restore stands. */
    public void update(ProgressListener listener) {
        // The state is always sent; totals only while an operation runs.
        listener.onState(this.state);
        if (operation != 0) {
            listener.onTotal(this.transferredBytes.get() + this.uploadedBytes.get(), this.totalBytes.get(), getExtraProgressValue(this));
        }
    }

    public void startSync() {
        App.instance.startService(new Intent(App.instance, GoogleDriveService.class).setAction(SettingsGoogleDrive.getBackupAction()));
    }

    public void refresh() {
        requestStatusUpdate();
    }

    /** Drops the Drive connection and the file listing, as after the account or phone number changed. */
    public void reset() {
        // Stops the current run; a null session makes checkAccount build a new one.
        cancel();
        this.session = null;
        this.remoteFiles.clear();
    }

    public void onAccountChanged() {
        reset();
        // Picks up the newly stored account after dropping the old connection.
        this.account = getAccountName();
    }

    public void setAccount(String accountName) {
        this.account = accountName;
    }

    /** The Drive file of the database backup to restore, when it is not the one named like the local backup. */
    public void setBackupId(String id) {
        this.backupId = id;
    }

    public BackupSession getClient() {
        return this.session;
    }

    public void cancel() {
        // Sets the flag, then wakes a waiting sync so it sees it at once instead of after up to 60
        // s.
        this.cancelled = true;
        resumePendingTasks();
    }

    public int getState() {
        return this.state;
    }

    public void setState(int newState) {
        this.state = newState;
    }

    /** Sets the state and tells the listeners, as an error of the backup or of the restore. */
    public void reportStatus(int newState) {
        this.state = newState;
        // 10 is sent as a plain status; a restore, or restoreTarget, gets an error; otherwise a
        // backup gets a warning and then the status.
        if (newState == 10) {
            this.notifier.notifyStatus(newState);
        } else if (restoreTarget || operation == 2) {
            this.notifier.notifyError(newState);
        } else {
            this.notifier.notifyWarning();
            this.notifier.notifyStatus(newState);
        }
    }

    public long getRequiredSpace() {
        return this.requiredSpace;
    }

    public long getAvailableSpace() {
        return this.availableSpace;
    }

    public long getRemainingBytes() {
        // Clamped at 0, so counting past the total never gives a negative remainder.
        return Math.max(0, this.totalBytes.get() - this.transferredBytes.get());
    }

    public long getTotalBytes() {
        return this.totalBytes.get();
    }

    public long getTransferredBytes() {
        return this.transferredBytes.get();
    }
}
