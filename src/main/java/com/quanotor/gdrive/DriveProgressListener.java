/*
 * Turns backup and restore progress callbacks into updates of the Google Drive settings screen.
 * Each callback builds a percentage when it gets a positive total, picks a string resource and
 * optional click listeners, and hands them to showStatus. showStatus posts Runnables to the UI
 * thread through drive.runOnUiThread. The state field records the last mode shown (2, 3, 4 or 5),
 * so the one-time view switch is posted only when the mode changes, while the progress or text
 * task is posted on every call in modes 4 and 5. The byte and percent fields hold the last
 * reported progress so that updates which would not change what is shown are dropped.
 */
package com.quanotor.gdrive;

import android.support.annotation.Nullable;
import android.view.View;

import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.NullChecker;
import com.quanotor.R;

import jo.yousef.whatsapp.yo;

class DriveProgressListener implements ProgressListener {
    /**
     * Last media-restore percentage shown by onMedia; onComplete and onResult set it to -1 so that
     * a following 0% update still passes the strictly-greater test.
     */
    private int restorePercent;
    /**
     * Last finishing percentage shown by onState; onSkipped puts it back to 0.
     */
    private int finishingPercent;
    final SettingsGoogleDrive drive;
    @DriveSyncState
    private int state;
    /**
     * Bytes last reported by onTotal, with -1 meaning none yet; compared through formatted text,
     * not numerically.
     */
    private long lastRestoreBytes;
    /**
     * Last preparation percentage shown by onRestoring; onChecked and onPause reset it to 0.
     */
    private int preparationPercent;
    /**
     * Bytes last reported by onVerified, with -1 meaning none yet; onBegin, onComplete and
     * onResult reset it.
     */
    private long lastBackupBytes;
    /**
     * Filled once by the static initializer and read by index (0 to 29) for log text and one
     * exception message.
     */
    private static final String[] strings;

    /**
     * Modes 4 and 5 require a non-null status, and mode 3 rejects one. Mode 2 posts
     * HideSettingsRunnable. Mode 3 posts ShowDriveSettingsTask. Mode 4 posts UpdateViewsRunnable
     * with only the left listener on entry, then ShowProgressTask on every call. Mode 5 posts
     * ShowButtonsTask with both listeners on entry, then StatusUpdateTask on every call. Any other
     * mode does nothing.
     */
    private void showStatus(@DriveSyncState int state, @Nullable String status, @Nullable View.OnClickListener left, @Nullable View.OnClickListener right, int progress) {
        // Read once per call; when nonzero, case 2 falls through into the mode-3 block, and case 4
        // leaves the switch into the mode-5 block, so both view switches are posted.
        int x = GoogleDriveService.flowFlag;
        idle:
        {
            switch (state) {
                case 2:
                    if (this.state != 2) {
                        this.drive.runOnUiThread(new HideSettingsRunnable(this));
                        this.state = 2;
                        if (x != 0) {
                            break idle;
                        }
                    }
                    return;
                case 3:
                    break idle;
                case 4:
                    NullChecker.checkNotNull(status);
                    if (this.state != 4) {
                        this.drive.runOnUiThread(new UpdateViewsRunnable(this, left));
                        this.state = 4;
                    }
                    this.drive.runOnUiThread(new ShowProgressTask(this, progress, status, right));
                    if (x != 0) {
                        break;
                    }
                    return;
                case 5:
                    break;
                default:
                    return;
            }
            NullChecker.checkNotNull(status);
            if (this.state != 5) {
                Log.i(strings[13]);
                this.drive.runOnUiThread(new ShowButtonsTask(this, left, right));
                this.state = 5;
            }
            this.drive.runOnUiThread(new StatusUpdateTask(this, status));
            return;
        }
        // Reached from case 3, or from case 2 when the flag is set. In that second path the state
        // is already 2, so the mode-3 switch is posted as well.
        if (this.state != 3) {
            this.drive.runOnUiThread(new ShowDriveSettingsTask(this));
            this.state = 3;
        }
        // Every caller in this class passes null for mode 3, so the exception is thrown only if a
        // call with text comes in.
        if (status != null) {
            throw new IllegalArgumentException(strings[12]);
        }
    }

    // Decodes the message table with a repeating five-value XOR key.
    static {
        String[] decoded = new String[30];
        String[] encoded = {
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", "",
                "", "", "", "", "", "", "", "", "", ""
        };
        for (int index = 0; index < encoded.length; index++) {
            char[] chars = encoded[index].toCharArray();
            for (int position = 0; position < chars.length; position++) {
                int key;
                // The key depends only on the position modulo 5, so characters 0, 5 and 10 use the
                // same key.
                switch (position % 5) {
                    case 0:
                        key = 93;
                        break;
                    case 1:
                        key = 78;
                        break;
                    case 2:
                        key = 67;
                        break;
                    case 3:
                        key = 117;
                        break;
                    default:
                        key = 27;
                        break;
                }
                chars[position] = (char) (key ^ chars[position]);
            }
            // Each result is interned and passed through ApplyYou before being stored at the same
            // index.
            decoded[index] = yo.ApplyYou(new String(chars).intern());
        }
        strings = decoded;
    }

    /**
     * Registers a NetworkStateSubscriber that wraps this listener with the screen; both byte
     * counters start at -1 so that any first reported size counts as a change.
     */
    DriveProgressListener(SettingsGoogleDrive drive) {
        this.drive = drive;
        this.lastBackupBytes = -1;
        this.lastRestoreBytes = -1;
        SettingsGoogleDrive.setEventSubscriber(this.drive, new NetworkStateSubscriber(this));
    }

    @Override
    public void onCancelled(boolean z) {
    }

    @Override
    public void onResume() {
        Log.i(strings[18]);
        // Progress -1 is passed because this stage reports no fraction.
        showStatus(5, this.drive.getString(R.string.settings_gdrive_backup_preparation_message), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, -1);
    }

    @Override
    public void onComplete() {
        String string = strings[24];
        Log.i(string);
        // The value 8 is View.GONE, which hides the error panel before the screen returns to mode
        // 3.
        this.drive.findViewById(R.id.google_drive_backup_error_info_view).setVisibility(8);
        showStatus(3, null, null, null, -1);
        this.lastBackupBytes = -1;
        this.lastRestoreBytes = -1;
        this.restorePercent = -1;
    }

    @Override
    public void onSized(long a, long b) {
        int percentage;
        Log.i(strings[26]);
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        } else {
            percentage = -1;
        }
        showStatus(4, this.drive.getString(R.string.settings_gdrive_backup_pending_on_low_battery), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, percentage);
    }

    @Override
    public void onBytes(long a, long b) {
        int percentage;
        Log.i(strings[27]);
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        } else {
            percentage = -1;
        }
        showStatus(4, this.drive.getString(R.string.gdrive_backup_error_sdcard_unmounted_summary), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, percentage);
    }

    @Override
    public void onVerified(long a, long b) {
        // With no positive total, this logs both values and returns unless the flow flag is set.
        if (b <= 0) {
            Log.e(strings[16] + a + "" + b);
            if (GoogleDriveService.flowFlag == 0) {
                return;
            }
        }
        String size = FileSizeUtils.formatSize(this.drive, a);
        // Java division truncates toward zero, so while lastBackupBytes is -1 this gives 0 for any
        // b above 100.
        int lastPercentage = (int) ((this.lastBackupBytes * 100) / b);
        int percentage = (int) ((a * 100) / b);
        // Redraws only when the whole percent or the formatted size text changes. With a at 1500
        // then 1600 of b=100000, both are 1%, so the second call is shown only if formatSize
        // renders the two byte counts differently.
        if (lastPercentage != percentage || !FileSizeUtils.formatSize(this.drive, a).equals(FileSizeUtils.formatSize(this.drive, this.lastBackupBytes))) {
            this.lastBackupBytes = a;
            showStatus(4, this.drive.getString(R.string.settings_gdrive_backup_progress_message, size, FileSizeUtils.formatSize(this.drive, b), Integer.valueOf((int) (((a * 100) / b)))), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, (int) (((a * 100) / b)));
        }
    }

    @Override
    public void onMerged(long a, long b) {
        Log.i(strings[23]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        showStatus(4, this.drive.getString(R.string.gdrive_backup_error_sdcard_missing_summary), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, percentage);
    }

    @Override
    public void onMedia(long a, long b) {
        if (b > 0) {
            int percentage = (int) ((a * 100) / b);
            // Only a strictly higher percent is shown, so repeated or falling values are ignored.
            // After a reset to -1, a 0% update passes because 0 - (-1) is 1.
            if (percentage - this.restorePercent > 0) {
                this.restorePercent = percentage;
                showStatus(5, this.drive.getString(R.string.settings_gdrive_restore_media_preparation_message_with_percentage, Integer.valueOf(this.restorePercent)), null, null, this.restorePercent);
            }
            // Reached when the total is not positive, or when the flow flag is set after an
            // update. Both paths log the values and dump the stack.
            if (GoogleDriveService.flowFlag == 0) {
                return;
            }
        }
        Log.e(strings[7] + a + "" + b);
        Thread.dumpStack();
    }

    @Override
    public void onError(@RestoreStatusDef int i) {
        Log.e(strings[9]);
    }

    @Override
    public void onIdle() {
        Log.e(strings[10]);
    }

    @Override
    public void onSkipped() {
        Log.i(strings[17]);
        showStatus(5, this.drive.getString(R.string.settings_gdrive_backup_finishing_message), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, -1);
        // Resets the baseline so that onState shows the next finishing percentage of 1 or more.
        this.finishingPercent = 0;
    }

    @Override
    public void onBegin() {
        Log.i(strings[29]);
        this.lastBackupBytes = -1;
    }

    @Override
    public void onDeleted(long a, long b) {
        Log.e(strings[1]);
        Log.i(strings[2] + a + strings[3] + b);
    }

    @Override
    public void onChecked(boolean z) {
        Log.i(strings[15] + z);
        showStatus(3, null, null, null, -1);
        this.preparationPercent = 0;
        // A true flag also resets the drive service's client after the screen goes back to mode 3.
        if (z) {
            SettingsGoogleDrive.getDriveService(this.drive).getClient().reset();
        }
    }

    @Override
    public void onFinished(boolean z) {
        Log.e(strings[6]);
    }

    @Override
    public void onState(int i) {
        // For example, with finishingPercent 40, a repeat of 40 is skipped and 41 is shown; the
        // progress bar value stays -1.
        if (i - this.finishingPercent >= 1) {
            this.finishingPercent = i;
            showStatus(5, this.drive.getString(R.string.settings_gdrive_backup_finishing_message_with_percentage, Integer.valueOf(i)), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, -1);
        }
    }

    @Override
    public void onIncoming(long a, long b) {
        Log.i(strings[11]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        String string;
        // Network type 2 selects the cellular-available message unless the flow flag is set; every
        // other type gets the no-connection message.
        if (App.getNetworkType() == 2) {
            string = this.drive.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_cellular_connection_available);
            if (GoogleDriveService.flowFlag != 0) {
                string = this.drive.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
            }
        } else {
            string = this.drive.getString(R.string.settings_gdrive_backup_pending_on_wifi_message_no_data_connection_available);
        }
        showStatus(4, string, SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, percentage);
    }

    @Override
    public void onBackingUp(long a, long b) {
        Log.i(strings[28]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        showStatus(4, this.drive.getString(R.string.settings_gdrive_error_data_network_not_available_message), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, percentage);
    }

    @Override
    public void onUploaded(long a, long b) {
        int percentage = -1;
        Log.i(strings[19]);
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        View.OnClickListener onClickListener = null;
        // The right-hand CellularRestoreClickListener is offered only on network type 2; otherwise
        // the right slot stays null.
        if (App.getNetworkType() == 2) {
            Log.i(strings[20]);
            onClickListener = new CellularRestoreClickListener(this);
        }
        String string = this.drive.getString(R.string.settings_gdrive_restore_pending_on_wifi_not_available_message);
        showStatus(4, string, null, onClickListener, percentage);
    }

    @Override
    public void onPause() {
        Log.i(strings[4]);
        this.preparationPercent = 0;
        showStatus(3, null, null, null, -1);
    }

    @Override
    public void onStop() {
        Log.i(strings[5]);
        showStatus(5, this.drive.getString(R.string.settings_gdrive_restore_media_preparation_message), null, null, -1);
    }

    @Override
    public void onResult(boolean z, long j, long j2) {
        Log.i(strings[8] + z);
        showStatus(3, null, null, null, -1);
        this.restorePercent = -1;
        this.lastRestoreBytes = -1;
        this.lastBackupBytes = -1;
        // Same client reset as onChecked, after clearing all three progress counters.
        if (z) {
            SettingsGoogleDrive.getDriveService(this.drive).getClient().reset();
        }
    }

    @Override
    public void onDownloaded(long a, long b) {
        Log.i(strings[22]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        showStatus(4, this.drive.getString(R.string.settings_gdrive_restore_media_pending_on_data_network_not_available_message), null, null, percentage);
    }

    @Override
    public void onWarning(@RestoreStatusDef int i) {
        // Code 10 leaves the mode unchanged; every code, 10 included, is still posted to
        // ReportStateRunnable.
        if (i != 10) {
            showStatus(2, null, null, null, -1);
        }
        this.drive.runOnUiThread(new ReportStateRunnable(this, i));
    }

    @Override
    public void onProgressStep(@RestoreStatusDef int i) {
        // Same rule as onWarning, but other codes switch to mode 3 and the code goes to
        // BackupStateRunnable.
        if (i != 10) {
            showStatus(3, null, null, null, -1);
        }
        this.drive.runOnUiThread(new BackupStateRunnable(this, i));
    }

    @Override
    public void onFailed(long a, long b) {
        Log.i(strings[0]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        showStatus(4, this.drive.getString(R.string.gdrive_restore_error_sdcard_missing_summary), null, null, percentage);
    }

    @Override
    public void onRestored(long a, long b) {
        int percentage;
        Log.i(strings[21]);
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        } else {
            percentage = -1;
        }
        showStatus(4, this.drive.getString(R.string.settings_gdrive_restore_media_pending_on_low_battery), null, new DriveSyncClickListener(this), percentage);
    }

    @Override
    public void onSent(long a, long b) {
        Log.i(strings[25]);
        int percentage = -1;
        if (b > 0) {
            percentage = (int) ((a * 100) / b);
        }
        showStatus(4, this.drive.getString(R.string.gdrive_restore_error_sdcard_unmounted_summary), null, null, percentage);
    }

    @Override
    public void onTotal(long a, long b, long c) {
        // The size text has three cases: 0 bytes uses the zero-KB string, below 1024 uses the KB
        // format with a as a double, and anything else uses formatSize. When the flag is set, the
        // zero and small cases also end up with formatSize.
        int x = GoogleDriveService.flowFlag;
        String size;
        sized:
        {
            if (a == 0) {
                size = this.drive.getString(R.string.zero_kb_string);
                if (x == 0) {
                    break sized;
                }
            }
            if (a < 1024) {
                size = this.drive.getString(R.string.network_usage_byte_count_kb, Double.valueOf(a));
                if (x != 0) {
                    size = FileSizeUtils.formatSize(this.drive, a);
                }
            } else {
                size = FileSizeUtils.formatSize(this.drive, a);
            }
        }
        // The total for the percentage is c and b is not read. For example, a=300 and c=1200 give
        // 25%. Only a change in the formatted byte text triggers a redraw.
        if (!FileSizeUtils.formatSize(this.drive, a).equals(FileSizeUtils.formatSize(this.drive, this.lastRestoreBytes))) {
            this.lastRestoreBytes = a;
            showStatus(4, this.drive.getString(R.string.settings_gdrive_restore_progress_message, size, FileSizeUtils.formatSize(this.drive, c), Long.valueOf((a * 100) / c)), null, null, (int) ((a * 100) / c));
        }
    }

    @Override
    public void onRestoring(long a, long b) {
        if (b > 0) {
            int percentage = (int) ((a * 100) / b);
            // Only a strictly higher preparation percent is shown, after the
            // NullChecker.checkBackgroundThread call.
            if (percentage - this.preparationPercent > 0) {
                NullChecker.checkBackgroundThread();
                this.preparationPercent = percentage;
                showStatus(5, this.drive.getString(R.string.settings_gdrive_backup_preparation_message_with_percentage, Integer.valueOf(this.preparationPercent)), SettingsGoogleDrive.getErrorRetryClickListener(this.drive), null, this.preparationPercent);
            }
            if (GoogleDriveService.flowFlag == 0) {
                return;
            }
        }
        Log.e(strings[14] + a + "" + b);
        Thread.dumpStack();
    }
}
