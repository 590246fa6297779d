/*
 * Runs the restore screen: it binds to GoogleDriveService, works out whether a backup exists and
 * should be restored, shows what was found, and starts the service to download the message store
 * and then the media. A restore state value from 21 to 24 chooses which view onCreate rebuilds,
 * and it is saved across recreation; state 22 also saves the found backup and its sizes. Blocking
 * or network work runs on background executors through helper classes, which reach private state
 * through static accessors, while view changes return through runOnUiThread or the listener
 * callbacks. ConditionVariables hand results between threads: sizeReady opens once a restore view
 * exists, and accountPicked opens once an account result arrives.
 */
package com.quanotor.gdrive;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.lanvedor.util.DateFormatter;
import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.lanvedor.util.ProgressBarTint;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.App;
import com.quanotor.NullChecker;
import com.quanotor.R;
import com.quanotor.SettingsChat;
import com.quanotor.TaskRunner;
import com.quanotor.VerifyMessageStoreActivity;

import java.io.File;
import java.util.concurrent.atomic.AtomicBoolean;

import jo.yousef.whatsapp.yo;

/**
 * The DriveProgressListener2 callbacks (onProgress, onStatus, onFinished) act on a small set of
 * integer codes and throw IllegalStateException on any code they do not handle.
 */
public final class GoogleDriveActivity extends VerifyMessageStoreActivity implements DriveProgressListener2 {
    /**
     * Every text constant the class uses is read from this table by index: log texts, bundle keys,
     * preference file and key names, intent actions and extras. Changing an index changes which
     * value a call sees.
     */
    private static final String[] strings9;

    static {
        // Filled once when the class loads, with 98 slots; the highest index read anywhere below
        // is 97.
        final String[] decoded = new String[98];
        for (int index = 0; index < decoded.length; index++) {
            decoded[index] = decode("");
        }
        strings9 = decoded;
    }

    /**
     * Looked up lazily with findViewById in several methods, so each user checks for null before
     * using it.
     */
    private GoogleDriveRestoreAnimationView animationView;
    private TextView mediaNoticeView;
    /**
     * Assigned only in showDownloadProgress; onStoreProgress checks it for null before use.
     */
    private TextView progressInfoView;
    /**
     * Assigned only in showDownloadProgress, together with progressInfoView.
     */
    private ProgressBar progressBar5;

    /**
     * Passed to RetryUtil.retry for every Drive lookup; it is created in onCreate right after the
     * service is bound.
     */
    private AvailabilityCheck asyncHelper;
    /**
     * Starts closed. showBackupSize blocks on it until showBackupFound or showLocalRestore opens
     * it, so size text is never posted before a restore view is on screen.
     */
    private final ConditionVariable sizeReady = new ConditionVariable(false);
    /**
     * Never opened or blocked on in this class; helpers reach it through getPendingChoice.
     */
    private final ConditionVariable pendingChoice = new ConditionVariable(false);
    /**
     * Opened by the result of request code 1 in onActivityResult; authorizeAccount waits on it for
     * at most 100 seconds.
     */
    private final ConditionVariable accountPicked = new ConditionVariable(false);

    /**
     * 21 is the starting and default state, showBackupFound sets 22 and showLocalRestore sets 23;
     * onCreate handles 24 the same way as 21.
     */
    @DriveActionType
    private int restoreState = 21;
    /**
     * The highest percentage accepted so far; onStoreProgress ignores any value that is not
     * larger.
     */
    private int progressPercent;
    /**
     * Set to zero for a local restore (overwrite false) in showBackupFound, and replaced by the
     * computed size in showBackupSize.
     */
    private long restoreSizeBytes;
    /**
     * Also written to preferences by saveMediaSize, so showDownloadProgress can fall back to the
     * stored value when this is zero.
     */
    private long mediaSizeBytes;

    @Nullable
    private BackupParams backupInfo;

    /**
     * Set true by showDownloadProgress; updateBackupIcon reads it to choose between the two backup
     * icons.
     */
    private boolean backupFound;

    /**
     * Bound in onCreate; onDestroy unbinds it only when driveService has been set.
     */
    private final ServiceConnection serviceConnection = new DriveServiceConnection2(this);
    /**
     * The listener that onDestroy removes from driveService before unbinding.
     */
    private final ProgressListener serviceListener = new ActivityProgressListener(this);

    /**
     * Filled from the account result of request code 1. authorizeAccount reports success by
     * checking it for non-null.
     */
    private String pickedAccountName;
    /**
     * Set true when onFinished receives code 11; helpers read it through getAuthRetry.
     */
    private final AtomicBoolean authRetry = new AtomicBoolean(false);

    /**
     * Null until the service connection delivers the service. onKeyDown, showErrorState code 15
     * and onDestroy call through it.
     */
    private GoogleDriveService driveService;

    // XOR with a 5-byte rolling key, then handed to yo.ApplyYou.
    private static String decode(String encoded) {
        final char[] chars = encoded.toCharArray();
        for (int index = 0; index < chars.length; index++) {
            final int key;
            switch (index % 5) {
                case 0:
                    key = 43;
                    break;
                case 1:
                    key = 23;
                    break;
                case 2:
                    key = 84;
                    break;
                case 3:
                    key = 27;
                    break;
                default:
                    key = 32;
                    break;
            }
            chars[index] = (char) (key ^ chars[index]);
        }
        // The XORed text is interned before the final transform, so equal decoded strings share
        // one instance.
        return yo.ApplyYou(new String(chars).intern());
    }

    /**
     * The static methods from here down let helper classes built with this activity (runnables,
     * click listeners, tasks) read and write private fields and call private methods. Each setter
     * returns the value it stored.
     */
    static int setRestoreState(GoogleDriveActivity activity, int state) {
        activity.restoreState = state;
        return state;
    }

    static long getRestoreSizeBytes(GoogleDriveActivity activity) {
        return activity.restoreSizeBytes;
    }

    static Pair accessFindLatestBackup(GoogleDriveActivity activity, BackupSession backupSession) {
        return activity.findLatestBackup(backupSession);
    }

    static GoogleDriveRestoreAnimationView setAnimationView(GoogleDriveActivity activity, GoogleDriveRestoreAnimationView view) {
        activity.animationView = view;
        return view;
    }

    static GoogleDriveService setDriveService(GoogleDriveActivity activity, GoogleDriveService service) {
        activity.driveService = service;
        return service;
    }

    static BackupParams setBackupInfo(GoogleDriveActivity activity, BackupParams params) {
        activity.backupInfo = params;
        return params;
    }

    static String setPickedAccountName(GoogleDriveActivity activity, String accountName) {
        activity.pickedAccountName = accountName;
        return accountName;
    }

    static void accessShowBackupSize(GoogleDriveActivity activity, long backupSizeBytes, long mediaSize) {
        activity.showBackupSize(backupSizeBytes, mediaSize);
    }

    static void accessRunInBackground(GoogleDriveActivity activity, DriveFileCache cache) {
        activity.runInBackground(cache);
    }

    static void accessSetRestoreMode(GoogleDriveActivity activity, boolean shouldRestore) {
        activity.setRestoreMode(shouldRestore);
    }

    static boolean accessAuthorizeAccount(GoogleDriveActivity activity, String accountName, int requestCode) {
        return activity.authorizeAccount(accountName, requestCode);
    }

    /**
     * Forwards to needsRestore, which blocks on Drive lookups, so callers must be off the UI
     * thread.
     */
    static boolean accessNeedsRestore(GoogleDriveActivity activity, String localAccountHash, BackupSession backupSession, String accountName) {
        return activity.needsRestore(localAccountHash, backupSession, accountName);
    }

    static GoogleDriveService getDriveService(GoogleDriveActivity activity) {
        return activity.driveService;
    }

    static void accessShowErrorState(GoogleDriveActivity activity, int status) {
        activity.showErrorState(status);
    }

    static void accessShowBackupFound(GoogleDriveActivity activity, BackupParams params) {
        activity.showBackupFound(params);
    }

    static ProgressListener getServiceListener(GoogleDriveActivity activity) {
        return activity.serviceListener;
    }

    static TextView getProgressInfoView(GoogleDriveActivity activity) {
        return activity.progressInfoView;
    }

    static void accessFinishNewUserSetup(GoogleDriveActivity activity) {
        activity.finishNewUserSetup();
    }

    static void accessStartRestoreService(GoogleDriveActivity activity) {
        activity.startRestoreService();
    }

    static void accessShowDownloadProgress(GoogleDriveActivity activity) {
        activity.showDownloadProgress();
    }

    static ConditionVariable getPendingChoice(GoogleDriveActivity activity) {
        return activity.pendingChoice;
    }

    static ConditionVariable getAccountPicked(GoogleDriveActivity activity) {
        return activity.accountPicked;
    }

    static ProgressBar getProgressBar(GoogleDriveActivity activity) {
        return activity.progressBar5;
    }

    static boolean accessReadStoredFlag(GoogleDriveActivity activity) {
        return activity.readStoredFlag();
    }

    static GoogleDriveRestoreAnimationView getAnimationView(GoogleDriveActivity activity) {
        return activity.animationView;
    }

    static void accessShowLocalRestore(GoogleDriveActivity activity) {
        activity.showLocalRestore();
    }

    static String getPickedAccountName(GoogleDriveActivity activity) {
        return activity.pickedAccountName;
    }

    /** Whether GoogleDriveService was started with an action of this screen's restore: the message store's or the media's after it. */
    static boolean isRestoreAction(String action) {
        return strings9[53].equals(action) || strings9[97].equals(action);
    }

    static void accessStartDownloadService(GoogleDriveActivity activity) {
        activity.startDownloadService();
    }

    static AtomicBoolean getAuthRetry(GoogleDriveActivity activity) {
        return activity.authRetry;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Log.i(strings9[15]);

        // When the service says no restore is possible, the activity ends with RESULT_CANCELED
        // before any layout is inflated or the service is bound.
        if (!GoogleDriveService.canRestore()) {
            setResult(Activity.RESULT_CANCELED);
            finish();
            return;
        }

        setContentView(R.layout.activity_google_drive_restore);
        setTitle(R.string.activity_google_drive_title);

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);

        ProgressBarTint.tintProgressBar((ProgressBar)findViewById(R.id.gdrive_looking_for_backup_progress_bar), getResources().getColor(R.color.accent));
        ProgressBarTint.tintProgressBar((ProgressBar) findViewById(R.id.calculating_transfer_size_progress_bar), getResources().getColor(R.color.accent));

        // BIND_AUTO_CREATE creates the service for the binding even if it was never started.
        final Intent service = new Intent(this, GoogleDriveService.class);
        bindService(service, serviceConnection, Context.BIND_AUTO_CREATE);
        asyncHelper = new GoogleDriveAvailabilityCheck(this);

        // The state is read from the saved bundle only on recreation; a fresh launch, or a bundle
        // without the key, gives 21.
        final int initialRestoreState;
        if(savedInstanceState != null) {
            initialRestoreState = savedInstanceState.getInt(strings9[17], 21);
        } else {
            initialRestoreState = 21;
        }
        restoreState = initialRestoreState;

        Log.i(strings9[16] + restoreState);
        // State 22 rebuilds the found-backup view from the saved BackupParams and hands the saved
        // bundle to RestoreStateRunnable on a background executor. State 23 reruns the local
        // restore view. States 21 and 24 replay the launch intent through onNewIntent. Any other
        // value shows nothing.
        switch(restoreState) {
            case 22: {
                // Throws when the saved bundle lacks this key, so state 22 is never rebuilt
                // without saved backup data.
                if(!savedInstanceState.containsKey(strings9[14]))
                    throw new IllegalStateException(strings9[18]);
                backupInfo = BackupParams.fromBundle(savedInstanceState.getBundle(strings9[19]));
                showBackupFound(backupInfo);
                TaskExecutor.execute(new RestoreStateRunnable(this, savedInstanceState));
                break;
            }

            case 23: {
                showLocalRestore();
                break;
            }

            case 21:
            case 24: {
                final Intent intent = getIntent();
                // onNewIntent calls equals on the action, so an intent without one is logged and
                // the screen closes instead.
                if(intent.getAction() == null) {
                    Log.e(strings9[20]);
                    finish();
                    break;
                }
                onNewIntent(intent);
                break;
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        if(outState != null) {
            // Only state 22 adds the backup bundle and both sizes, because state 22 is the only
            // state whose onCreate branch reads them back.
            outState.putInt(strings9[11], restoreState);
            if(restoreState == 22) {
                outState.putBundle(strings9[10], backupInfo.toBundle());
                outState.putLong(strings9[12], restoreSizeBytes);
                outState.putLong(strings9[13], mediaSizeBytes);
            }
            Log.i(strings9[9] + restoreState);
        }
    }

    /**
     * Sets state 22, swaps the searching view for the restore view and opens sizeReady so a
     * waiting showBackupSize can continue. When params.overwrite is false the backup is local: the
     * general info text depends on whether there is an SD card, the download size is zero, and the
     * date comes from the local backup file.
     */
    private void showBackupFound(BackupParams params) {
        Log.i(strings9[6] + GoogleDriveUtils.normalizeName(params.fileId));
        restoreState = 22;
        final String accountName = params.fileId;
        final DriveFileCache driveFileCache = params.metadata;
        final BackupSession backupSession = params.account;
        final long backupTimestamp = params.timestamp;
        final long restoreSize = params.sizeBytes;

        findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
        findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
        updateBackupIcon();
        adjustButtonLayout();
        sizeReady.open();

        setTitle(R.string.activity_google_drive_restore_title);
        if(animationView == null) {
            animationView = (GoogleDriveRestoreAnimationView) findViewById(R.id.google_drive_restore_animation_view);
        }

        if(!params.overwrite) {
            ((TextView)findViewById(R.id.restore_general_info)).setText(App.hasSdCard() ? R.string.sdcard_restore_general_info : R.string.shared_internal_storage_restore_general_info);
        } else {
            ((TextView)findViewById(R.id.restore_general_info)).setText(R.string.gdrive_restore_general_info);
        }

        // The builder starts with the "date unavailable" text. It is replaced only for a positive
        // timestamp or for a local backup.
        final StringBuilder normalizedDateString = new StringBuilder(getString(R.string.gdrive_backup_last_modified_date_unavailable));
        final StringBuilder normalizedSizeString = new StringBuilder();
        if(backupTimestamp > 0) {
            normalizedDateString.setLength(0);
            normalizedDateString.append(DateFormatter.getChatTimestamp(this, backupTimestamp));
        }

        // For example, overwrite true, timestamp 0 and sizeBytes -1 give restoreSizeBytes -1, the
        // "date unavailable" text and an empty size string, because the size text is filled only
        // for sizes of zero or more.
        restoreSizeBytes = !params.overwrite ? 0 : restoreSize;
        if(restoreSize >= 0) {
            normalizedSizeString.setLength(0);
            normalizedSizeString.append(FileSizeUtils.formatSize(this, restoreSize));
        }
        if(!params.overwrite) {
            normalizedDateString.setLength(0);
            // A local backup always shows the backup file's own modification time, even when
            // params.timestamp is positive.
            normalizedDateString.append(DateFormatter.getChatTimestamp(this, GoogleDriveService.backupFile.lastModified()));
        }
        final TextView infoView = (TextView)findViewById(R.id.gdrive_restore_info);
        infoView.setText(getString(!params.overwrite ? R.string.local_restore_info : R.string.gdrive_restore_info, accountName, normalizedDateString.toString(), normalizedSizeString.toString()));

        ((Button) findViewById(R.id.dont_restore)).setOnClickListener(new DontRestoreClickListener(this));

        ((Button) findViewById(R.id.perform_restore)).setOnClickListener(new InsufficientStorageClickListener(this, accountName, backupTimestamp, restoreSize, backupSession, driveFileCache, params));
    }

    /**
     * Starts the service with the message store restore action, one of the two that
     * isRestoreAction accepts. The view change is posted with runOnUiThread, so this may be called
     * from a background thread.
     */
    private void startRestoreService() {
        Log.i(strings9[52]);
        final Intent service = new Intent(this, GoogleDriveService.class);
        service.setAction(strings9[53]);
        startService(service);
        runOnUiThread(new ShowRestoreViewRunnable(this));
    }

    /**
     * LocalFileCreator runs on TaskExecutor, so the caller is not blocked by file work.
     */
    private void runInBackground(DriveFileCache cache) {
        TaskExecutor.execute(new LocalFileCreator(this, cache));
    }

    /**
     * Must run off the UI thread, because it blocks on sizeReady until a restore view exists. The
     * media size is stored first so it survives recreation. A backup size of 0 selects the
     * "nothing to download" text instead of a formatted size.
     */
    private void showBackupSize(final long backupSizeBytes, final long mediaSize) {
        NullChecker.checkBackgroundThread();
        restoreSizeBytes = backupSizeBytes;
        mediaSizeBytes = mediaSize;
        saveMediaSize(mediaSizeBytes);
        final String backupSizeString;
        if(backupSizeBytes == 0) {
            backupSizeString = getString(R.string.gdrive_backup_size_info_with_nothing_to_download);
        } else {
            backupSizeString = getString(R.string.gdrive_backup_size_info, FileSizeUtils.formatSize(this, backupSizeBytes));
        }
        sizeReady.block();
        Log.i(strings9[45] + backupSizeBytes + strings9[46] + mediaSize);
        runOnUiThread(new RestoreSizeInfoRunnable(this, backupSizeString));
    }

    /**
     * Returns 0 when nothing is stored, which leaves the media notice hidden in
     * showDownloadProgress.
     */
    private long getSavedMediaSize() {
        return App.instance.getSharedPreferences(strings9[8], 0).getLong(strings9[7], 0);
    }

    private boolean saveMediaSize(long mediaSize) {
        final SharedPreferences.Editor prefsEditor = App.instance.getSharedPreferences(strings9[36], Context.MODE_PRIVATE).edit();
        prefsEditor.putLong(strings9[37], mediaSize);
        Log.i(strings9[38] + mediaSize);
        // commit writes synchronously and returns whether it succeeded; a failure is only logged
        // and returned.
        boolean saved = prefsEditor.commit();
        if (!saved)
            Log.w(strings9[39]);
        return saved;
    }

    private boolean readStoredFlag() {
        // Defaults to false when the preference has never been written.
        return App.instance.getSharedPreferences(strings9[72], 0).getBoolean(strings9[73], false);
    }

    // Runs off the UI thread; waits up to 100 s for an account to be picked.
    private boolean authorizeAccount(@NonNull String accountName, int requestCode) {
        // Throws unless it is called off the UI thread, since it may block for up to 100 seconds.
        NullChecker.checkBackgroundThread();
        Log.i(strings9[95] + GoogleDriveUtils.normalizeName(accountName));
        if (accountName == null) {
            return false;
        }
        // DriveTokenTask runs on a separate executor task; this thread then waits until the
        // account result opens accountPicked or the timeout passes.
        TaskExecutor.execute(new DriveTokenTask(this, accountName, requestCode));
        Log.i(strings9[94]);
        accountPicked.block(100000L);
        // The result reflects pickedAccountName when the wait ends, whether the wait was ended by
        // an account result or by the timeout.
        return pickedAccountName != null;
    }

    /**
     * Runs on the UI thread. The status chooses the warning text and what the retry button does.
     * Codes 10 and 13, and any unknown code, leave both null, so the error panel is hidden and the
     * button gets a null listener.
     */
    private void showErrorState(@RestoreStatusDef int status) {
        NullChecker.checkUiThread();
        Log.i(strings9[75] + GoogleDriveUtils.getErrorMessage(status));
        String perform_restore_text = getString(R.string.gdrive_restore_error_btn_title);
        String warningText = null;
        View.OnClickListener warningButtonListener = null;
        final String accountName = GoogleDriveService.getAccountName();
        switch (status) {
            case 10:
                break;
            case 11:
                warningText = getString(R.string.gdrive_message_store_download_error_auth_failed_summary, perform_restore_text);
                warningButtonListener = new RetryClickListener(this, accountName);
                break;
            case 12:
                warningText = getString(R.string.gdrive_message_store_download_error_account_not_present_on_the_device_anymore_summary, accountName, perform_restore_text);
                warningButtonListener = new BackupClickListener(this, accountName);
                break;
            case 13:
                Log.e(strings9[81] + status);
                break;
            case 14:
                warningText = getString(R.string.gdrive_message_store_download_error_not_reachable_summary, perform_restore_text);
                warningButtonListener = new DriveRestoreClickListener(this);
                break;
            case 15:
                // A negative remaining count is logged with the total and transferred bytes and
                // shown as 0; for example -5 bytes is displayed as a formatted 0.
                final long bytes = driveService.getRemainingBytes();
                if (bytes < 0L) {
                    final StringBuilder error = new StringBuilder();
                    error.append(strings9[79]);
                    error.append(status);
                    error.append(strings9[83]);
                    error.append(driveService.getTotalBytes());
                    error.append(strings9[78]);
                    error.append(driveService.getTransferredBytes());
                    error.append(strings9[82]);
                    Log.e(error.toString());
                }
                warningText = getString(R.string.gdrive_message_store_download_error_internal_storage_full_summary, FileSizeUtils.formatSize(this, bytes < 0L ? 0 : bytes), perform_restore_text);
                warningButtonListener = new RetryClickListener2(this, status);
                break;
            default:
                Log.e(strings9[76] + status);
        }

        // Once the activity is gone the status is only logged and no view is touched.
        if (GoogleDriveUtils.isActivityGone(this)) {
            Log.e(strings9[80] + status + strings9[77]);
            return;
        }

        // From here the download progress is hidden and the info text and action buttons are shown
        // again, so the user can retry or decline.
        progressBar5.setIndeterminate(false);

        progressInfoView.setText(R.string.activity_gdrive_restore_messages_paused_message);

        final GoogleDriveRestoreAnimationView view;
        if(animationView == null) {
            view = (GoogleDriveRestoreAnimationView) findViewById(R.id.google_drive_restore_animation_view);
            animationView = view;
        } else {
            view = animationView;
        }
        view.stopAnimation();

        final View errorInfoView = findViewById(R.id.google_drive_backup_error_info_view);

        if (warningText != null) {
            errorInfoView.setVisibility(View.VISIBLE);
            final TextView errorView = (TextView) findViewById(R.id.google_drive_backup_error_info);
            errorView.setText(warningText);
        } else {
            errorInfoView.setVisibility(View.GONE);
        }

        findViewById(R.id.gdrive_restore_info).setVisibility(View.VISIBLE);
        findViewById(R.id.restore_actions_view).setVisibility(View.VISIBLE);
        findViewById(R.id.google_drive_media_will_be_downloaded_later_notice).setVisibility(View.GONE);
        animationView.setVisibility(View.GONE);
        progressBar5.setVisibility(View.GONE);
        progressInfoView.setVisibility(View.GONE);

        ((Button) findViewById(R.id.dont_restore)).setOnClickListener(new DontRestoreClickListener2(this));

        final Button actionButton = (Button) findViewById(R.id.perform_restore);
        actionButton.setText(perform_restore_text);
        // A null listener means a tap on the button does nothing.
        actionButton.setOnClickListener(warningButtonListener);
    }

    /**
     * Runs on the UI thread. Assigns progressBar5 and progressInfoView, which showErrorState and
     * onStoreReset use later, and starts the bar as indeterminate.
     */
    private void showDownloadProgress() {
        NullChecker.checkUiThread();
        backupFound = true;
        findViewById(R.id.restore_actions_view).setVisibility(View.GONE);
        findViewById(R.id.restore_general_info).setVisibility(View.GONE);
        findViewById(R.id.calculating_progress_view).setVisibility(View.GONE);
        findViewById(R.id.msgstore_download_illustration).setVisibility(View.VISIBLE);
        progressBar5 = (ProgressBar) findViewById(R.id.google_drive_progress);
        progressInfoView = (TextView)findViewById(R.id.google_drive_progress_info);

        progressBar5.setVisibility(View.VISIBLE);
        progressBar5.setIndeterminate(true);
        int color = getResources().getColor(R.color.media_message_progress_determinate);
        ProgressBarTint.tintProgressBar(progressBar5, color);

        progressInfoView.setVisibility(View.VISIBLE);

        mediaNoticeView = (TextView)findViewById(R.id.google_drive_media_will_be_downloaded_later_notice);

        // A size of zero here, for example after recreation, is replaced by the stored media size;
        // the notice is shown only when the result is positive.
        if (mediaSizeBytes == 0) {
            mediaSizeBytes = getSavedMediaSize();
        }
        if (mediaSizeBytes > 0) {
            final String mediaSizeString = FileSizeUtils.formatSize(this, mediaSizeBytes);
            mediaNoticeView.setText(getString(R.string.activity_gdrive_media_will_be_downloaded_later_notice, mediaSizeString));
            mediaNoticeView.setVisibility(View.VISIBLE);
        }

        // backupFound was just set, so the found icon is applied directly, on the left in
        // right-to-left layouts and on the right otherwise.
        if(App.isRtl()) {
            ((TextView) findViewById(R.id.activity_gdrive_backup_found_category)).setCompoundDrawablesWithIntrinsicBounds(R.drawable.ic_backup_1, 0, 0, 0);
        } else {
            ((TextView) findViewById(R.id.activity_gdrive_backup_found_category)).setCompoundDrawablesWithIntrinsicBounds(0, 0, R.drawable.ic_backup_1, 0);
        }
    }

    /**
     * Sets state 23 and opens sizeReady like showBackupFound, but hides the size views and
     * computes the size later in RestoreSizeRunnable on a background executor.
     */
    private void showLocalRestore() {
        Log.i(strings9[93]);
        restoreState = 23;

        findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
        findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
        updateBackupIcon();

        sizeReady.open();
        setTitle(R.string.activity_google_drive_restore_title);
        findViewById(R.id.gdrive_restore_size_info).setVisibility(View.GONE);
        findViewById(R.id.calculating_transfer_size_progress_bar).setVisibility(View.GONE);

        final String localBackupTime = DateFormatter.getChatTimestamp(this, GoogleDriveService.backupFile.lastModified());
        final TextView infoView = (TextView)findViewById(R.id.gdrive_restore_info);
        infoView.setText(getString(R.string.local_restore_info_calculating, localBackupTime));

        if(animationView == null) {
            animationView = (GoogleDriveRestoreAnimationView) findViewById(R.id.google_drive_restore_animation_view);
        }

        TaskExecutor.execute(new RestoreSizeRunnable(this, localBackupTime));
        ((TextView) findViewById(R.id.restore_general_info)).setText(App.hasSdCard() ? R.string.sdcard_restore_general_info : R.string.shared_internal_storage_restore_general_info);
        ((Button) findViewById(R.id.dont_restore)).setOnClickListener(new DontRestoreClickListener3(this));

        ((Button) findViewById(R.id.perform_restore)).setOnClickListener(new DriveBackupClickListener(this));
    }

    /**
     * Records the current time as the backup timestamp, then passes request code 2 to
     * onActivityResult, which finishes the activity.
     */
    private void finishNewUserSetup() {
        Log.i(strings9[43]);
        GoogleDriveNewUserSetupActivity.saveBackupTimestamp(System.currentTimeMillis());
        onActivityResult(2, Activity.RESULT_OK, null);
    }

    /**
     * Uses the media download action, the second action accepted by isRestoreAction.
     */
    private void startDownloadService() {
        Log.i(strings9[96]);
        final Intent service = new Intent(this, GoogleDriveService.class);
        service.setAction(strings9[97]);
        startService(service);
    }

    /**
     * Sets the restore title and hands the choice to the superclass through onVerifyRequested.
     */
    private void setRestoreMode(boolean shouldRestore) {
        setTitle(R.string.activity_google_drive_restore_title);
        Log.i(strings9[0] + shouldRestore + strings9[1]);
        super.onVerifyRequested(shouldRestore);
    }

    /**
     * Checks run in this order: a missing or empty local backup means restore; no local hash means
     * no restore; a hash equal to the backup file's hash means no restore; otherwise the remote
     * backup is fetched, and no remote file means no restore. Each path records its answer with
     * setRestoreFlag before returning. Example: a local file modified at 1000 and a remote file at
     * 2000 give true; at 3000 and 2000 they give false.
     */
    private boolean needsRestore(String localAccountHash, BackupSession backupSession, String accountName) {
        final File backupFile = GoogleDriveService.backupFile;
        if(!backupFile.exists()) {
            Log.i(strings9[92]);
            GoogleDriveService.setRestoreFlag(true);
            return true;
        }

        if(backupFile.length() == 0) {
            Log.i(strings9[90]);
            GoogleDriveService.setRestoreFlag(true);
            return true;
        }

        if(localAccountHash == null) {
            Log.e(strings9[84]);
            GoogleDriveService.setRestoreFlag(false);
            return false;
        }

        if(localAccountHash.equals(GoogleDriveUtils.computeHash(backupFile))) {
            Log.i(strings9[88]);
            GoogleDriveService.setRestoreFlag(false);
            return false;
        }

        Log.i(strings9[91]);

        DriveFile remoteBackup;
        try {
            // Blocks on the Drive lookup through RetryUtil.retry, so this must run off the UI
            // thread.
            remoteBackup = (DriveFile) RetryUtil.retry(asyncHelper, new SingleFileTask(this, backupSession, accountName));
        } catch (Exception e) {
            // Only a DriveException is swallowed; anything else propagates unchanged.
            if (!(e instanceof DriveException)) {
                throw rethrow$(e);
            }
            // A DriveException from the lookup is logged and treated as no remote backup.
            Log.logErrorException(e);
            remoteBackup = null;
        }

        if(remoteBackup == null) {
            Log.e(strings9[89]);
            GoogleDriveService.setRestoreFlag(false);
            return false;
        }

        // Only a remote backup strictly newer than the local file leads to a restore; equal times
        // do not.
        if(backupFile.lastModified() < remoteBackup.getModifiedTime()) {
            Log.i(strings9[86]);
            GoogleDriveService.setRestoreFlag(true);
            return true;
        }

        Log.i(strings9[87] + GoogleDriveUtils.computeHash(backupFile) + strings9[85] + localAccountHash);
        GoogleDriveService.setRestoreFlag(false);
        return false;
    }

    /**
     * The view may be absent in some layouts, so nothing is done when it is not found.
     */
    private void updateBackupIcon() {
        final TextView textView = (TextView)(findViewById(R.id.activity_gdrive_backup_found_category));
        if(textView != null) {
            final int drawable = backupFound ? R.drawable.ic_backup_1 : R.drawable.ic_backup;
            if(App.isRtl()) {
                textView.setCompoundDrawablesWithIntrinsicBounds(drawable, 0, 0, 0);
            } else {
                textView.setCompoundDrawablesWithIntrinsicBounds(0, 0, drawable, 0);
            }
        }
    }

    /**
     * Returns a Pair of folder and file; both are null when any listing fails or nothing is found.
     * The root folders are listed first, and the second listing is tried only when the first is
     * empty. A failed file listing for any folder ends the whole search with nulls, even if
     * earlier folders had backups.
     */
    private Pair findLatestBackup(@NonNull BackupSession backupSession) {
        DriveFile[] folders = (DriveFile[]) RetryUtil.retry(asyncHelper, new DriveRootFolderTask(this, backupSession));
        if(folders == null) {
            Log.e(strings9[58]);
            return new Pair<>(null, null);
        }
        if(folders.length == 0) {
            folders = (DriveFile[]) RetryUtil.retry(asyncHelper, new DriveFileListTask(this, backupSession));
            if(folders == null) {
                Log.e(strings9[64]);
                return new Pair<>(null, null);
            }
            if(folders.length == 0) {
                return new Pair<>(null, null);
            }
        }

        DriveFile latestBackupFolder = null;
        DriveFile latestBackupFile = null;

        for (DriveFile folder : folders) {
            // One Drive call per folder, each retried through asyncHelper.
            final DriveFile[] backupFiles = (DriveFile[]) RetryUtil.retry(asyncHelper, new DriveFileLookupTask(this, folder, backupSession));
            if (backupFiles == null) {
                Log.e(strings9[55]);
                return new Pair<>(null, null);
            }

            // First file with a positive size, else the last one listed.
            DriveFile latestBackup = null;
            for (DriveFile backupFile : backupFiles) {
                latestBackup = backupFile;
                if (backupFile.getSize() > 0L) {
                    break;
                }
            }

            // A folder whose listing is empty leaves latestBackup null and is only logged; its
            // zero-size files would still be kept here.
            if (latestBackup != null) {
                Log.i(strings9[61] + latestBackup.getName() + strings9[63] + strings9[59]);
                // The comparison is strict, so when two folders have equal modified times the
                // earlier folder in the list wins.
                if (latestBackupFile == null || latestBackup.getModifiedTime() > latestBackupFile.getModifiedTime()) {
                    latestBackupFolder = folder;
                    latestBackupFile = latestBackup;
                }
            } else {
                Log.i(strings9[56] + folder.getName() + strings9[62] + strings9[60]);
            }
        }

        Log.i(strings9[57] + (latestBackupFolder != null ? latestBackupFolder.getName() : null) + strings9[65] + latestBackupFile);
        return new Pair<>(latestBackupFolder, latestBackupFile);
    }

    /**
     * A failed account lookup falls back to an empty array, so FindBackupTask still runs and
     * receives no accounts.
     */
    private void pickAccount() {
        Account[] accounts;
        try {
            accounts = AccountManager.get(this).getAccountsByType(strings9[42]);
        } catch (Exception e) {
            Log.logErrorWithCause(strings9[40], e);
            accounts = new Account[0];
        }

        Log.i(strings9[41]);
        TaskRunner.execute(new FindBackupTask(this, accounts), new Object[0]);
    }

    /**
     * Each button's text width plus left and right padding is measured. When both together exceed
     * half the display width minus the view's left padding, the buttons are stacked. Example: a
     * 1080 px display with 60 px padding gives 1020; buttons of 300 and 280 give 0.57, which is
     * over 0.5, so the layout turns vertical.
     */
    private void adjustButtonLayout() {
        final Button negativeButton = (Button) findViewById(R.id.dont_restore);
        final Button positiveButton = (Button) findViewById(R.id.perform_restore);
        final LinearLayout buttonLayout = (LinearLayout) findViewById(R.id.restore_actions_view);

        if (negativeButton == null || positiveButton == null || buttonLayout == null) {
            return;
        }
        // Reset to horizontal first, so a wider screen after rotation can go back to side by side.
        buttonLayout.setOrientation(LinearLayout.HORIZONTAL);
        final float btnWidth = positiveButton.getPaint().measureText(positiveButton.getText().toString()) + positiveButton.getPaddingLeft();
        final float totalWidth = btnWidth + positiveButton.getPaddingRight();
        final float btnWidth2 = negativeButton.getPaint().measureText(negativeButton.getText().toString()) + negativeButton.getPaddingLeft();
        final float totalWidth2 = btnWidth2 + negativeButton.getPaddingRight();

        final float width = (float) getWindowManager().getDefaultDisplay().getWidth() - getResources().getDimensionPixelSize(R.dimen.gdrive_view_left_padding);
        final float adjustedWidthPercentage = (totalWidth2 + totalWidth) / width;
        if (adjustedWidthPercentage > 0.5) {
            buttonLayout.setOrientation(LinearLayout.VERTICAL);
        }
    }

    @Override
    public void onProgress(int progress) {
        // Codes 10 and 11 are ignored. Code 12 sets the service status to 1, starts the media
        // download and closes with result 3. Code 14 finishes the new user setup and sets result
        // 1. Any other code throws.
        switch (progress) {
            case 10:
            case 11:
                break;
            case 12:
                Log.i(strings9[5]);
                GoogleDriveService.setStatus(1);
                startDownloadService();
                Log.i(strings9[2]);

                setResult(3);
                finish();
                break;

            case 14:
                Log.i(strings9[3]);
                finishNewUserSetup();
                setResult(1);
                break;

            default:
                throw new IllegalStateException(strings9[4] + progress);
        }
    }

    @Override
    public void onStatus(int status) {
        // Only status 13 is accepted, and nothing is done for it; any other status throws.
        switch (status) {
            case 13:
                break;
            default:
                throw new IllegalStateException(strings9[74] + status);
        }
    }

    @Override
    public void onFinished(int value) {
        // Codes 10 to 15 are handled. Codes 10 and 11 both end the setup with result 2, and code
        // 11 first marks authRetry and clears the service cache and download. Code 12 closes with
        // result 3, code 13 starts an activity for an action, code 14 opens the account picker and
        // code 15 closes with result 1. Anything else throws.
        if (value == 10) {
            Log.i(strings9[34]);
            setResult(2);
            finishNewUserSetup();
            return;
        }

        if(value == 11) {
            Log.i(strings9[30] + GoogleDriveUtils.normalizeName(backupInfo.fileId));
            Log.i(strings9[23]);
            authRetry.set(true);
            GoogleDriveService.clearCache();
            GoogleDriveService.resetDownload();
            setResult(2);
            finishNewUserSetup();
            return;
        }

        if (value == 12) {
            Log.i(strings9[24]);
            setResult(3);

            finish();
            return;
        }

        if (value == 13) {
            startActivity(new Intent(strings9[26]));
            return;
        }

        if (value == 14) {
            Log.i(strings9[32]);
            // The picker result comes back to onActivityResult as request code 4.
            final Intent pickAccountIntent = AccountPicker.newChooseAccountIntent(null, null, new String[]{strings9[35]}, true, null, null, null, null);
            try {
                startActivityForResult(pickAccountIntent, 4);
            } catch (ActivityNotFoundException e) {
                Log.e(strings9[29]);
                final Dialog errorDialog = GoogleDriveUtils.createErrorDialog(GooglePlayServicesUtil.isGooglePlayServicesAvailable(this), this, 0, null, true);
                if (errorDialog == null) {
                    Log.e(strings9[25]);
                } else {
                    errorDialog.show();
                }
            } catch (NoSuchFieldError e) {
                Log.logErrorException(e);

                DialogFragment promptDialogFragment = new PromptDialogFragment();
                Bundle bundle = new Bundle();
                bundle.putInt(strings9[31], 15);
                bundle.putString(strings9[33], getString(R.string.google_play_services_is_broken));
                bundle.putString(strings9[27], getString(R.string.ok));
                promptDialogFragment.setArguments(bundle);
                promptDialogFragment.show(getSupportFragmentManager(), null);
            }
            return;
        }

        if (value == 15) {
            setResult(1);
            finish();
            return;
        }

        throw new IllegalStateException(strings9[28] + value);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Code 2 finishes. Code 3 returns from the Play services error dialog and retries the
        // account search only if the services are now available. Codes 1 and 4 carry account
        // results. Code 5 relaunches this activity with an action. Other codes go to the
        // superclass.
        if (requestCode == 2) {
            finish();
            return;
        }

        if(requestCode == 3) {
            int result = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            if(result == ConnectionResult.SUCCESS) {
                pickAccount();
                return;
            }

            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
            return;
        }

        if (requestCode == 1) {
            // A cancelled result leaves accountPicked closed, so a waiting authorizeAccount runs
            // until its timeout.
            if (resultCode != Activity.RESULT_OK) {
                return;
            }

            // The name is stored before accountPicked opens, so authorizeAccount always sees it
            // once its wait ends.
            pickedAccountName = intent.getStringExtra(strings9[51]);
            accountPicked.open();
            TaskExecutor.execute(new ShowMessageRunnable(this, pickedAccountName));
            return;
        }

        if (requestCode == 4) {
            if (resultCode == Activity.RESULT_OK) {
                // The chosen account is handled by AccountPickedRunnable on a background executor;
                // a cancelled picker ends the screen with RESULT_CANCELED.
                final String accountName = intent.getExtras().getString(strings9[49]);
                TaskExecutor.execute(new AccountPickedRunnable(this, accountName));
                return;
            }

            Log.e(strings9[47] + resultCode);
            this.setResult(Activity.RESULT_CANCELED);
            this.finish();
            return;
        }

        if (requestCode == 5) {
            Log.i(strings9[48] + resultCode);
            // The relaunch uses a new intent with an action, so it goes through onNewIntent
            // routing like a fresh start.
            final Intent activityIntent = new Intent(this, GoogleDriveActivity.class);
            activityIntent.setAction(strings9[50]);
            startActivity(activityIntent);
            return;
        }

        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only one action is handled, and an unknown action finishes the screen. Getting the
        // action must not fail: equals is called on it directly.
        final String action = intent.getAction();
        if (action.equals(strings9[68])) {
            final int googlePlayServicesAvailable = GooglePlayServicesUtil.isGooglePlayServicesAvailable(this);
            final Dialog errorDialog = GoogleDriveUtils.createErrorDialog(googlePlayServicesAvailable, this, 3, new CancelDialogListener(this), false);
            // The error dialog shows only when Play services need attention and the activity is
            // alive; otherwise the flow continues.
            if (errorDialog != null && !GoogleDriveUtils.isActivityGone(this)) {
                errorDialog.show();
                return;
            }

            String accountName = GoogleDriveService.getAccountName();
            // With no stored account the user is first asked to pick one, which leads to the
            // backup search.
            if (accountName == null) {
                pickAccount();
                return;
            }

            // When the service already holds a backup, its download progress and details are shown
            // and the restore service is started at once, skipping the search.
            if (GoogleDriveService.hasBackup()) {
                Log.i(strings9[69]);
                findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
                findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
                updateBackupIcon();
                showDownloadProgress();

                accountName = GoogleDriveService.getAccountName();
                long backupSize = GoogleDriveService.getBackupSize(accountName);
                final long backupTimestamp = GoogleDriveService.getLastBackupTime(accountName);

                String cloudBackupTime = getString(R.string.gdrive_backup_last_modified_date_unavailable);
                if(backupTimestamp > 0) {
                    cloudBackupTime = DateFormatter.getChatTimestamp(this, backupTimestamp);
                }

                String localBackupTime = cloudBackupTime;
                // Outside local mode the shown date is the local backup file's modification time;
                // in local mode the cloud time is reused.
                if(!GoogleDriveService.isLocalMode()) {
                    localBackupTime = DateFormatter.getChatTimestamp(this, GoogleDriveService.backupFile.lastModified());
                }

                final String backupSizeString = FileSizeUtils.formatSize(this, backupSize);
                ((TextView)findViewById(R.id.gdrive_restore_info)).setText(getString(R.string.gdrive_restore_info, accountName, localBackupTime, backupSizeString));

                startRestoreService();
                return;
            }

            // Any nonzero service status shows progress with the last backup text and asks the
            // superclass to verify for a restore.
            if (GoogleDriveService.getStatus() != 0) {
                Log.i(strings9[70]);
                findViewById(R.id.google_drive_looking_for_backup_view).setVisibility(View.GONE);
                findViewById(R.id.google_drive_restore_view).setVisibility(View.VISIBLE);
                ((TextView)findViewById(R.id.gdrive_restore_info)).setText(SettingsChat.getLastBackupText(this));
                showDownloadProgress();
                setRestoreMode(true);
                return;
            }

            // With no backup and status 0 there is nothing to restore, so the setup is finished.
            finishNewUserSetup();
            setResult(2);
            return;
        }

        Log.e(strings9[71] + intent.getAction());
        finish();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Keys A to D put the restore into error states 11, 12, 14 and 15 when either build mode is 3.
        if (App.buildMode == 3 || App.releaseMode == 3) {
            // Key codes 29 to 32 go to driveService, which must already be bound or the call
            // fails.
            switch (keyCode) {
                case 29:
                    driveService.reportStatus(11);
                    break;
                case 30:
                    driveService.reportStatus(12);
                    break;
                case 31:
                    driveService.reportStatus(14);
                    break;
                case 32:
                    driveService.reportStatus(15);
                    break;
                default:
                    break;
            }
        }
        // The key still passes to the superclass, so normal handling is unchanged.
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onDestroy() {
        Log.i(strings9[54]);
        // The listener is removed and the service unbound only once the connection has delivered
        // the service.
        if (driveService != null) {
            driveService.removeListener(serviceListener);
            unbindService(serviceConnection);
        }
        super.onDestroy();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        Log.i(strings9[21]);
        adjustButtonLayout();
    }

    @Override
    public void onBackPressed() {
        // Instead of finishing, it starts the activity for the action and category taken from the
        // table, in a new task (268435456 is FLAG_ACTIVITY_NEW_TASK), so this screen stays alive
        // behind it.
        final Intent intent = new Intent(strings9[66]);
        intent.addCategory(strings9[67]);
        intent.setFlags(268435456);
        startActivity(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        Log.i(strings9[22]);
        // The icon and button layout are refreshed on every resume, since the text or screen width
        // may have changed while paused.
        updateBackupIcon();
        adjustButtonLayout();
    }

    @Override
    protected void onStoreReset() {
        NullChecker.checkUiThread();
        // True when no backup was shown or the backup overwrites; this chooses between the "with
        // media to restore" and "no media" plural texts.
        final boolean prompt = backupInfo == null || !!backupInfo.overwrite;

        Log.i(strings9[44]);
        final GoogleDriveRestoreAnimationView view;
        if(animationView == null) {
            view = (GoogleDriveRestoreAnimationView) findViewById(R.id.google_drive_restore_animation_view);
            animationView = view;
        } else {
            view = animationView;
        }

        // Hides the progress and action views and shows the result count; progressBar5 and
        // progressInfoView must have been set by showDownloadProgress.
        view.startRestoreAnimation();
        findViewById(R.id.restore_actions_view).setVisibility(View.GONE);
        progressBar5.setVisibility(View.GONE);
        progressInfoView.setVisibility(View.GONE);

        if (mediaNoticeView == null) {
            mediaNoticeView = (TextView)findViewById(R.id.google_drive_media_will_be_downloaded_later_notice);
        }
        mediaNoticeView.setVisibility(View.GONE);

        final TextView resultBox = (TextView) findViewById(R.id.msgrestore_result_box);
        resultBox.setVisibility(View.VISIBLE);
        if(prompt) {
            // The message count is used both to choose the plural form and as its format argument.
            resultBox.setText(App.resourceManager.formatQuantityText(R.plurals.gdrive_messages_restored_with_media_to_restore, App.messageStore.getCount(), new Object[]{Integer.valueOf(App.messageStore.getCount())}));
        } else {
            resultBox.setText(App.resourceManager.formatQuantityText(R.plurals.gdrive_messages_restored_with_no_media_to_restore, App.messageStore.getCount(), new Object[]{Integer.valueOf(App.messageStore.getCount())}));
        }

        final Button button = (Button) findViewById(R.id.nextBtn);
        button.setVisibility(View.VISIBLE);
        // The choice is passed to RestoreChoiceClickListener so the next step matches the text
        // shown.
        button.setOnClickListener(new RestoreChoiceClickListener(this, prompt));
    }

    @Override
    protected void onStoreProgress(int progress) {
        // Only increases are applied. With 40 stored, 35 is ignored and 45 is shown; values above
        // 100 are stored but not displayed.
        if(progress - progressPercent > 0) {
            progressPercent = progress;
            if (progress <= 100) {
                if(progressInfoView != null)
                    progressInfoView.setText(this.getString(R.string.settings_gdrive_backup_msgstore_restore_message_with_percentage, Integer.valueOf(progress)));

                if(progressBar5 != null)
                    progressBar5.setIndeterminate(true);
            }
        }
    }

    /**
     * The type parameter is inferred as an unchecked type, so a checked exception can be thrown
     * without being declared. The RuntimeException return type lets callers write throw so the
     * compiler sees the branch end.
     */
    private static <T extends Throwable> RuntimeException rethrow$(Throwable throwable) throws T {
        throw (T) throwable;
    }
}
