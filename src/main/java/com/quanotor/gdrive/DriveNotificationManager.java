package com.quanotor.gdrive;

import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.NotificationCompat;
import android.support.v4.app.NotificationManagerCompat;

import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.quanotor.App;
import com.quanotor.R;

import java.util.concurrent.atomic.AtomicReference;

import jo.yousef.whatsapp.yo;

public final class DriveNotificationManager implements ProgressListener {
    private static final String[] strings;
    private final AtomicReference<Integer> state;
    private NotificationCompat.Builder builder;
    private long lastUpdateTime;
    private final Context context;
    private int preparePercent;
    private int restorePercent;
    private BroadcastReceiver backupResumeReceiver;
    private BroadcastReceiver restoreResumeReceiver;
    private BroadcastReceiver batteryResumeReceiver;
    private final NotificationManagerCompat notificationManager;
    private BroadcastReceiver wifiResumeReceiver;
    private final Object eventSubscriber;
    private boolean ongoing;
    private boolean enabled;
    private int lastBackupPercent;
    private long lastPreparingUpdate;
    private int lastPreparePercent;

    public DriveNotificationManager(@NonNull Context context) {
        this.state = new AtomicReference<>(10);
        this.eventSubscriber = new ConnectionEventSubscriber(this);
        this.context = context;
        this.notificationManager = NotificationManagerCompat.from(App.instance);
        this.createBuilder();
    }

    static NotificationManagerCompat getNotificationManager(DriveNotificationManager manager) {
        return manager.notificationManager;
    }

    private void showNotification(@NonNull String title, @NonNull String text, @PostRunnable int typename,
                                  int size, boolean canCancel, boolean kk,
                                  boolean kkk, @Nullable NotificationCompat.Action action) {
        int flag = GoogleDriveService.branchFlag;
        if (canCancel) {
            this.notificationManager.cancel(8);
            this.createBuilder();
        }
        switch (typename) {
            case 1: {
                this.builder.setProgress(0, 0, false);
                if (flag == 0) {
                    break;
                }
            }
            case 3: {
                this.builder.setProgress(100, size, false);
                if (flag == 0) {
                    break;
                }
            }
            case 2: {
                this.builder.setProgress(100, size, true);
                if (flag == 0) {
                    break;
                }
            }
            default: {
                throw new IllegalStateException(strings[4] + typename);
            }
        }
        this.builder.setAutoCancel(kkk);
        this.builder.setOngoing(kk);
        this.builder.setContentTitle(title);
        this.builder.setContentText(text);
        this.ongoing = kk;
        if (action != null) {
            this.builder.addAction(action);
        }
        if (!kk && SettingsGoogleDrive.isScreenResumed()) {
            this.cancelNotification();
            if (flag == 0) {
                return;
            }
        }
        this.notificationManager.notify(8, this.builder.build());
    }

    static int getRestorePercent(DriveNotificationManager manager) {
        return manager.restorePercent;
    }

    static AtomicReference getState(DriveNotificationManager manager) {
        return manager.state;
    }

    static Context getContext(DriveNotificationManager manager) {
        return manager.context;
    }

    private void createBuilder() {
        this.builder = new NotificationCompat.Builder(App.instance);
        this.builder.setSmallIcon(R.drawable.notifybar);
        PendingIntent pending = PendingIntent.getActivity(App.instance, 0, new Intent(App.instance, SettingsGoogleDrive.class), PendingIntent.FLAG_IMMUTABLE);
        this.builder.setContentIntent(pending);
        this.builder.setColor(this.context.getResources().getColor(R.color.primary));
    }

    @Override
    public void onBegin() {

    }

    @Override
    public void onState(int percent) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(22);
            if (previous != 22 || System.currentTimeMillis() - this.lastUpdateTime >= 500L) {
                this.lastUpdateTime = System.currentTimeMillis();
                if (percent % 10 == 0) {
                }
                this.showNotification(this.context.getString(R.string.gdrive_backup_title), this.context.getString(R.string.settings_gdrive_backup_finishing_message_with_percentage, percent), 2, percent, false, true, false, null);
            }
        }
    }

    @Override
    public void onBytes(long current, long total) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(19);
            if (previous != 19) {
                Log.i(strings[7]);
                int size = total > 0L ? ((int) (100L * current / total)) : -1;
                this.showNotification(this.context.getString(R.string.gdrive_backup_title_paused),
                        this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted), 3, size, false, false, false, null);
            }
        }

    }

    @Override
    public synchronized void onTotal(long current, long failed, long total) {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);
        if ((int) this.state.get() != 26 ||
                System.currentTimeMillis() - this.lastUpdateTime >= 500L) {
            this.lastUpdateTime = System.currentTimeMillis();
            boolean cancel = false;
            if ((int) this.state.getAndSet(26) != 26) {
                cancel = true;
                Log.i(strings[16] + current + "" + total + strings[17] + failed + strings[18]);
            }
            this.restorePercent = total > 0L ? ((int) (100L * current / total)) : -1;
            String message;
            if (failed > 0L) {
                message = this.context.getString(R.string.gdrive_media_restore_notification_string_with_failures,
                        FileSizeUtils.formatSize(this.context, current), FileSizeUtils.formatSize(this.context, total), this.restorePercent, FileSizeUtils.formatSize(this.context, failed));
                if (GoogleDriveService.branchFlag != 0) {
                    message = this.context.getString(R.string.gdrive_media_restore_notification_string_no_failures,
                            FileSizeUtils.formatSize(this.context, current), FileSizeUtils.formatSize(this.context, total), this.restorePercent);
                }
            } else {
                message = this.context.getString(R.string.gdrive_media_restore_notification_string_no_failures,
                        FileSizeUtils.formatSize(this.context, current), FileSizeUtils.formatSize(this.context, total), this.restorePercent);
            }
            this.showNotification(title, message, 3, this.restorePercent, cancel, true, false, null);
        }
    }

    @Override
    public void onFinished(boolean aborted) {

    }

    @Override
    public void onResult(boolean success, long failed, long total) {
        boolean cancel;
        if ((int) this.state.getAndSet(33) != 33) {
            cancel = true;
            Log.i(strings[19] + (success ? strings[23] : strings[21]) + strings[20] + total + strings[22] + failed);
        } else {
            cancel = false;
        }

        if (total == 0L) {
            this.cancelNotification();
        } else {
            String title = this.context.getString(R.string.gdrive_media_restore_title_finished);
            String message;
            if (failed > 0L) {
                message = this.context.getString(R.string.gdrive_media_restore_notification_string_finished_with_failures,
                        FileSizeUtils.formatSize(this.context, total - failed), FileSizeUtils.formatSize(this.context, failed));
                if (GoogleDriveService.branchFlag != 0) {

                    message = this.context.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures,
                            FileSizeUtils.formatSize(this.context, total));
                }
            } else {
                message = this.context.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures,
                        FileSizeUtils.formatSize(this.context, total));
            }
            this.showNotification(title, message, 1, -1, cancel, false, true, null);
        }
    }

    @Override
    public void onPause() {
        this.notificationManager.cancel(8);
    }

    @Override
    public void onError(@ErrorCode int errno) {

    }

    @Override
    public void onRestored(long current, long total) {
        int previous = (int) this.state.getAndSet(30);
        if (previous != 30) {
            Log.i(strings[26]);
            if (this.batteryResumeReceiver == null) {
                this.batteryResumeReceiver = new GoogleDriveNotificationManager$5(this);
                this.context.registerReceiver(this.batteryResumeReceiver, new IntentFilter(strings[25]));
            }

            Intent intent = new Intent(strings[24]);
            PendingIntent pending = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_action_refresh, this.context.getString(R.string.gdrive_media_restore_notification_resume_now), pending);
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_battery);
            int size = total > 0L ? ((int) (100L * current / total)) : -1;
            this.showNotification(title, message, 3, size, true, false, true, action);
        }
    }

    @Override
    public void onCancelled(boolean warned) {

    }

    @Override
    public void onResume() {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(11);
            if (previous != 11) {
                Log.i(strings[15]);
                this.showNotification(this.context.getString(R.string.gdrive_backup_title),
                        this.context.getString(R.string.gdrive_backup_notification_string_preparation_message), 2, -1, true, true, false, null);
            }
        }
    }

    @Override
    public void onWarning(@ErrorCode int errno) {
        if (errno != 10) {
            int previous = (int) this.state.getAndSet(27);
            if (previous != 27) {
                Log.i(strings[33] + GoogleDriveUtils.getErrorMessage(errno));
                this.showNotification(this.context.getString(R.string.gdrive_media_restore_title_failed),
                        this.context.getString(R.string.gdrive_media_restore_notification_string_failed), 1, -1, false, false, true, null);
            }
        }
    }

    @Override
    public void onUploaded(long current, long total) {
        int previous = (int) this.state.getAndSet(28);
        if (previous != 28) {
            Log.i(strings[2]);
            if (this.wifiResumeReceiver == null) {
                this.wifiResumeReceiver = new GoogleDriveNotificationManager$4(this);
                this.context.registerReceiver(this.wifiResumeReceiver, new IntentFilter(strings[1]));
            }

            Intent intent = new Intent(strings[3]);
            PendingIntent pending = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
            NotificationCompat.Action action = null;
            if (App.getNetworkType() == 2) {
                action = new NotificationCompat.Action(R.drawable.ic_action_refresh, this.context.getString(R.string.gdrive_media_restore_notification_resume_now), pending);
            }

            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_wifi);
            int size = total > 0L ? ((int) (100L * current / total)) : -1;

            this.showNotification(title, message, 3, size, true, false, true, action);
        }
    }

    @Override
    public void onChecked(boolean valid) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(23);
            if (previous != 23) {
                Log.i(strings[11]);
                this.lastBackupPercent = 0;
                this.showNotification(valid ? this.context.getString(R.string.gdrive_backup_notification_title_finished_success) : this.context.getString(R.string.gdrive_backup_notification_title_finished_failed),
                        this.context.getString(R.string.gdrive_backup_notification_string_finished), 1, -1, false, false, true, null);
            }
        }
    }

    @Override
    public void onSkipped() {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(21);
            if (previous != 21) {
                Log.i(strings[5]);
                this.showNotification(this.context.getString(R.string.gdrive_backup_title),
                        this.context.getString(R.string.settings_gdrive_backup_finishing_message), 2, -1, false, true, false, null);
            }
        }
    }

    @Override
    public void onProgressStep(@ErrorCode int errno) {
        if (errno != 10) {
            int previous = (int) this.state.getAndSet(15);
            if (previous != 15) {
                Log.i(strings[31] + GoogleDriveUtils.getErrorMessage(errno));
                this.showNotification(this.context.getString(R.string.gdrive_backup_notification_title_finished_failed),
                        this.context.getString(R.string.gdrive_backup_notification_string_finished), 1, -1, false, false, true, null);
            }
        }
    }

    @Override
    public void onDownloaded(long current, long total) {
        int previous = (int) this.state.getAndSet(29);
        if (previous != 29) {
            Log.i(strings[10]);
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_data_connection);
            int size = total > 0L ? ((int) (100L * current / total)) : -1;

            this.showNotification(title, message, 3, size, true, false, true, null);
        }
    }

    public void setEnabled(boolean v) {
        this.enabled = v;
    }

    @Override
    public void onComplete() {
        this.notificationManager.cancel(8);
    }

    @Override
    public void onMedia(long current, long total) {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);
        if ((int) this.state.get() != 25 ||
                System.currentTimeMillis() - this.lastPreparingUpdate >= 500L) {
            this.lastPreparingUpdate = System.currentTimeMillis();
            boolean cancel = false;
            if ((int) this.state.getAndSet(25) != 25) {
                cancel = true;
                Log.i(strings[8] + (total > 0L ? 100L * current / total : -1L) + "");
            }

            this.preparePercent = total > 0L ? ((int) (100L * current / total)) : -1;
            this.showNotification(title,
                    this.context.getString(R.string.gdrive_media_restore_notification_string_preparation_message_with_percentage, this.preparePercent), 2,
                    this.restorePercent, cancel, true, false, null);
        }
    }

    @Override
    public void onStop() {
        String title = this.context.getString(R.string.gdrive_media_restore_title_running);

        boolean cancel = false;

        if ((int) this.state.getAndSet(24) != 24) {
            cancel = true;
            Log.i(strings[0]);
        }

        this.showNotification(title,
                this.context.getString(R.string.gdrive_media_restore_notification_string_preparation_message, this.preparePercent), 2, -1, cancel, true, false, null);
    }

    @Override
    public void onVerified(long current, long total) {
        if (this.enabled) {
            this.lastPreparePercent = 0;
            boolean cancel = (int) this.state.get() != 14;
            int previous = (int) this.state.getAndSet(14);
            if (previous == 14 || System.currentTimeMillis() - this.lastUpdateTime >= 500L) {
                this.lastUpdateTime = System.currentTimeMillis();
                int size = total > 0L ? ((int) (100L * current / total)) : 0;
                if (size - this.lastBackupPercent > 0) {
                    Log.i(String.format(strings[9], current, total, size));
                    this.lastBackupPercent = size;
                }

                this.showNotification(this.context.getString(R.string.gdrive_backup_title),
                        this.context.getString(R.string.settings_gdrive_backup_progress_message, FileSizeUtils.formatSize(this.context, current), FileSizeUtils.formatSize(this.context, total), size), 3, size, cancel, true, false, null);
            }
        }
    }

    @Override
    public void onIdle() {

    }

    @Override
    public void onSized(long current, long total) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(18);

            if (previous != 18) {
                Log.i(strings[29]);
                if (this.restoreResumeReceiver == null) {
                    this.restoreResumeReceiver = new GoogleDriveNotificationManager$3(this);
                    this.context.registerReceiver(this.restoreResumeReceiver, new IntentFilter(strings[28]));
                }

                Intent intent = new Intent(strings[30]);
                PendingIntent pending = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Action action = new NotificationCompat.Action(R.drawable.ic_action_refresh, this.context.getString(R.string.gdrive_media_restore_notification_resume_now), pending);
                int size = total > 0L ? ((int) (100L * current / total)) : -1;

                this.showNotification(this.context.getString(R.string.gdrive_backup_title_paused),
                        this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_battery), 3, size, false, false, false, action);
            }
        }
    }

    public void release() {
        if (this.wifiResumeReceiver != null) {
            try {
                this.context.unregisterReceiver(this.wifiResumeReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        if (this.restoreResumeReceiver != null) {
            try {
                this.context.unregisterReceiver(this.restoreResumeReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        if (this.batteryResumeReceiver != null) {
            try {
                this.context.unregisterReceiver(this.batteryResumeReceiver);
            } catch (IllegalArgumentException e) {
            }
        }

        de.greenrobot.event.EventBus.getDefault().unregister(this.eventSubscriber);
    }

    @Override
    public void onSent(long current, long total) {
        int previous = (int) this.state.getAndSet(31);

        if (previous != 31) {
            Log.i(strings[27]);
            this.notificationManager.cancel(8);
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted);
            int size = total > 0L ? ((int) (100L * current / total)) : -1;

            this.showNotification(title, message, 3, size, true, false, true, null);
        }
    }

    public void refreshNotification() {
        if (!this.ongoing) {
            this.cancelNotification();
        }
    }

    @Override
    public void onIncoming(long current, long total) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(16);
            if (previous != 16) {
                Log.i(strings[14]);
                if (this.backupResumeReceiver == null) {
                    this.backupResumeReceiver = new GoogleDriveNotificationManager$2(this);
                    this.context.registerReceiver(this.backupResumeReceiver, new IntentFilter(strings[12]));
                }

                Intent intent = new Intent(strings[13]);
                PendingIntent pending = PendingIntent.getBroadcast(this.context, 0, intent, PendingIntent.FLAG_IMMUTABLE);
                NotificationCompat.Action action = null;
                if (App.getNetworkType() == 2) {
                    action = new NotificationCompat.Action(R.drawable.ic_action_refresh, this.context.getString(R.string.gdrive_media_restore_notification_resume_now), pending);
                }

                int percentage = total > 0L ? ((int) (100L * current / total)) : -1;

                this.showNotification(this.context.getString(R.string.gdrive_backup_title_paused),
                        this.context.getString(R.string.gdrive_backup_notification_string_paused_for_wifi), 3, percentage, true, false, false, action);
            }
        }
    }

    @Override
    public void onRestoring(long current, long total) {
        if (this.enabled) {
            boolean cancel = false;

            if ((int) this.state.get() != 12) {
                cancel = true;
            }

            int previous = (int) this.state.getAndSet(12);

            if (previous != 12 || System.currentTimeMillis() - this.lastUpdateTime >= 500L) {
                this.lastUpdateTime = System.currentTimeMillis();
                String title = this.context.getString(R.string.gdrive_backup_title);
                int size = total > 0L ? ((int) (100L * current / total)) : 0;
                if (size - this.lastPreparePercent > 0) {
                    Log.i(String.format(strings[35], current, total, size));
                    this.lastPreparePercent = size;
                }

                this.showNotification(title, this.context.getString(R.string.gdrive_backup_notification_string_preparation_message_with_percentage, size), 2, -1, cancel, true, false, null);
            }
        }
    }

    public void cancelNotification() {
        this.notificationManager.cancel(8);
    }

    @Override
    public void onBackingUp(long current, long total) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(17);
            if (previous != 17) {
                Log.i(strings[34]);
                int size = total > 0L ? ((int) (100L * current / total)) : -1;

                this.showNotification(this.context.getString(R.string.gdrive_backup_title_paused),
                        this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_data_connection), 3, size, false, false, false, null);
            }
        }
    }

    @Override
    public void onMerged(long current, long total) {
        if (this.enabled) {
            int previous = (int) this.state.getAndSet(20);
            if (previous != 20) {
                Log.i(strings[6]);
                int size = total > 0L ? ((int) (100L * current / total)) : -1;

                this.showNotification(this.context.getString(R.string.gdrive_backup_title_paused),
                        this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_missing), 3, size, false, false, false, null);
            }
        }
    }

    @Override
    public void onDeleted(long current, long total) {

    }

    @Override
    public void onFailed(long current, long total) {
        int previous = (int) this.state.getAndSet(32);

        if (previous != 32) {
            Log.i(strings[32]);
            String title = this.context.getString(R.string.gdrive_media_restore_title_paused);
            String message = this.context.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_missing);

            int size = total > 0L ? ((int) (100L * current / total)) : -1;

            this.showNotification(title, message, 3, size, true, false, true, null);
        }


    }


    static {
        String empty = "";
        String[] decoded = new String[36];
        String encoded = empty;
        int step = -1;
        String[] result = decoded;
        int index = 0;
        String intern;
        String applyYou;
        while (true) {
            char[] charArray = encoded.toCharArray();
            for (int length = charArray.length, i = 0; length > i; ++i) {
                final char ch = charArray[i];
                char key = 0;
                switch (i % 5) {
                    case 0: {
                        key = ';';
                        break;
                    }
                    case 1: {
                        key = '\u0016';
                        break;
                    }
                    case 2: {
                        key = '\u0013';
                        break;
                    }
                    case 3: {
                        key = '\u0006';
                        break;
                    }
                    default: {
                        key = 'U';
                        break;
                    }
                }
                charArray[i] = (char)(ch ^ key);
            }
            intern = new String(charArray).intern();
            applyYou = yo.ApplyYou(intern);
            switch (step) {
                default: {
                    decoded[index] = applyYou;
                    index = 1;
                    encoded = empty;
                    result = decoded;
                    step = 0;
                    continue;
                }
                case 0: {
                    decoded[index] = applyYou;
                    index = 2;
                    encoded = empty;
                    result = decoded;
                    step = 1;
                    continue;
                }
                case 1: {
                    decoded[index] = applyYou;
                    index = 3;
                    encoded = empty;
                    result = decoded;
                    step = 2;
                    continue;
                }
                case 2: {
                    decoded[index] = applyYou;
                    index = 4;
                    encoded = empty;
                    result = decoded;
                    step = 3;
                    continue;
                }
                case 3: {
                    decoded[index] = applyYou;
                    index = 5;
                    encoded = empty;
                    result = decoded;
                    step = 4;
                    continue;
                }
                case 4: {
                    decoded[index] = applyYou;
                    index = 6;
                    encoded = empty;
                    result = decoded;
                    step = 5;
                    continue;
                }
                case 5: {
                    decoded[index] = applyYou;
                    index = 7;
                    encoded = empty;
                    result = decoded;
                    step = 6;
                    continue;
                }
                case 6: {
                    decoded[index] = applyYou;
                    index = 8;
                    encoded = empty;
                    result = decoded;
                    step = 7;
                    continue;
                }
                case 7: {
                    decoded[index] = applyYou;
                    index = 9;
                    encoded = empty;
                    result = decoded;
                    step = 8;
                    continue;
                }
                case 8: {
                    decoded[index] = applyYou;
                    index = 10;
                    encoded = empty;
                    result = decoded;
                    step = 9;
                    continue;
                }
                case 9: {
                    decoded[index] = applyYou;
                    index = 11;
                    encoded = empty;
                    result = decoded;
                    step = 10;
                    continue;
                }
                case 10: {
                    decoded[index] = applyYou;
                    index = 12;
                    encoded = empty;
                    result = decoded;
                    step = 11;
                    continue;
                }
                case 11: {
                    decoded[index] = applyYou;
                    index = 13;
                    encoded = empty;
                    result = decoded;
                    step = 12;
                    continue;
                }
                case 12: {
                    decoded[index] = applyYou;
                    index = 14;
                    encoded = empty;
                    result = decoded;
                    step = 13;
                    continue;
                }
                case 13: {
                    decoded[index] = applyYou;
                    index = 15;
                    encoded = empty;
                    result = decoded;
                    step = 14;
                    continue;
                }
                case 14: {
                    decoded[index] = applyYou;
                    index = 16;
                    encoded = empty;
                    result = decoded;
                    step = 15;
                    continue;
                }
                case 15: {
                    decoded[index] = applyYou;
                    index = 17;
                    encoded = empty;
                    result = decoded;
                    step = 16;
                    continue;
                }
                case 16: {
                    decoded[index] = applyYou;
                    index = 18;
                    encoded = empty;
                    result = decoded;
                    step = 17;
                    continue;
                }
                case 17: {
                    decoded[index] = applyYou;
                    index = 19;
                    encoded = empty;
                    result = decoded;
                    step = 18;
                    continue;
                }
                case 18: {
                    decoded[index] = applyYou;
                    index = 20;
                    encoded = empty;
                    result = decoded;
                    step = 19;
                    continue;
                }
                case 19: {
                    decoded[index] = applyYou;
                    index = 21;
                    encoded = empty;
                    result = decoded;
                    step = 20;
                    continue;
                }
                case 20: {
                    decoded[index] = applyYou;
                    index = 22;
                    encoded = empty;
                    result = decoded;
                    step = 21;
                    continue;
                }
                case 21: {
                    decoded[index] = applyYou;
                    index = 23;
                    encoded = empty;
                    result = decoded;
                    step = 22;
                    continue;
                }
                case 22: {
                    decoded[index] = applyYou;
                    index = 24;
                    encoded = empty;
                    result = decoded;
                    step = 23;
                    continue;
                }
                case 23: {
                    decoded[index] = applyYou;
                    index = 25;
                    encoded = empty;
                    result = decoded;
                    step = 24;
                    continue;
                }
                case 24: {
                    decoded[index] = applyYou;
                    index = 26;
                    encoded = empty;
                    result = decoded;
                    step = 25;
                    continue;
                }
                case 25: {
                    decoded[index] = applyYou;
                    index = 27;
                    encoded = empty;
                    result = decoded;
                    step = 26;
                    continue;
                }
                case 26: {
                    decoded[index] = applyYou;
                    index = 28;
                    encoded = empty;
                    result = decoded;
                    step = 27;
                    continue;
                }
                case 27: {
                    decoded[index] = applyYou;
                    index = 29;
                    encoded = empty;
                    result = decoded;
                    step = 28;
                    continue;
                }
                case 28: {
                    decoded[index] = applyYou;
                    index = 30;
                    encoded = empty;
                    result = decoded;
                    step = 29;
                    continue;
                }
                case 29: {
                    decoded[index] = applyYou;
                    index = 31;
                    encoded = empty;
                    result = decoded;
                    step = 30;
                    continue;
                }
                case 30: {
                    decoded[index] = applyYou;
                    index = 32;
                    encoded = empty;
                    result = decoded;
                    step = 31;
                    continue;
                }
                case 31: {
                    decoded[index] = applyYou;
                    index = 33;
                    encoded = empty;
                    result = decoded;
                    step = 32;
                    continue;
                }
                case 32: {
                    decoded[index] = applyYou;
                    index = 34;
                    encoded = empty;
                    result = decoded;
                    step = 33;
                    continue;
                }
                case 33: {
                    decoded[index] = applyYou;
                    index = 35;
                    encoded = empty;
                    result = decoded;
                    step = 34;
                    continue;
                }
                case 34: {
                    decoded[index] = applyYou;
                    break;
                }
            }
            break;
        }
        strings = result;
    }
}
