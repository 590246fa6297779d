/*
 * Turns media restore progress from the drive service into the Chats tab's drive header. Each
 * callback returns early unless the fragment is added. Otherwise it records a restoreState code,
 * builds a title, a message and a percent, and passes them to showNotification. showNotification
 * can run off the UI thread, so it posts every view change to the UI thread through runnables. It
 * keeps the last header mode in lastStatus, so a mode's setup runnable is posted only on a change,
 * and keeps notificationShown, so the animation runnable is posted only when the shown state
 * flips.
 */
package com.quanotor;

import android.app.Activity;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.lanvedor.util.FileSizeUtils;
import com.lanvedor.util.Log;
import com.quanotor.gdrive.DriveSyncState;
import com.quanotor.gdrive.ProgressListenerAdapter;
import com.quanotor.gdrive.RestoreStatusDef;

class ConversationsHeaderHolder
extends ProgressListenerAdapter {
    private static final String[] strings;
    final ConversationsFragment fragment;
    private long lastBytes = -1;
    /**
     * Byte count of the last restore update shown by onTotal; -1 means none yet, and onResult
     * resets it to -1.
     */
    private long lastProgressBytes = -1;
    /**
     * Last mode set up by showNotification; 0 before its first call.
     */
    @DriveSyncState
    private int lastStatus;
    /**
     * Percent last shown by onMedia, compared so that onMedia updates only when the percent grows.
     */
    private int lastPercent;
    private boolean notificationShown;
    /**
     * Code of the latest callback. onTotal compares it with 1, and onMedia with 10, to skip
     * repeated updates.
     */
    private int restoreState;

    // Decodes the obfuscated string table.
    static {
        String[] arrstring = new String[16];
        for (int index = 0; index < arrstring.length; index++) {
            char[] arrc = "".toCharArray();
            int n = arrc.length;
            for (int i = 0; i < n; i = ++i) {
                char c = arrc[i];
                int n4 = i % 5;
                int n5 = 12;
                switch (n4) {
                    default: {
                        break;
                    }
                    case 3: {
                        n5 = 6;
                        break;
                    }
                    case 2: {
                        n5 = 79;
                        break;
                    }
                    case 1: {
                        n5 = 102;
                        break;
                    }
                    case 0: {
                        n5 = 65;
                    }
                }
                arrc[i] = (char) (c ^ n5);
            }
            arrstring[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(arrc).intern());
        }
        strings = arrstring;
    }

    ConversationsHeaderHolder(ConversationsFragment conversationsFragment) {
        this.fragment = conversationsFragment;
    }

    /**
     * Arguments are the header mode, title, message, percent (-1 when unknown) and whether the
     * header animation should be shown.
     */
    private void showNotification(@DriveSyncState final int n, @NonNull final String string, @NonNull String string2, int n2, boolean bl) {
        int flag = App.debugFlag;
        // The service can call in while the fragment is detached, and then nothing is posted.
        if (!this.fragment.isAdded()) return;
        final Activity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        switch (n) {
            default: {
                break;
            }
            case 2: {
                // Mode 2 sets up the error look once per change into it, then always posts the new
                // texts.
                if (this.lastStatus != 2) {
                    activity.runOnUiThread(new BackupErrorRunnable(this));
                    this.lastStatus = 2;
                }
                activity.runOnUiThread(new ConversationTextUpdater(this, string, string2));
                if (flag != 0) throw new IllegalStateException(strings[4]);
                break;
            }
            case 3: {
                // Mode 3 is never handled and fails at once.
                throw new IllegalStateException(strings[4]);
            }
            case 4: {
                NullChecker.checkNotNull((Object) string2);
                if (this.lastStatus != 4) {
                    activity.runOnUiThread(new ShowProgressRunnable2(this));
                    this.lastStatus = 4;
                }
                // The percent, title and message are posted on every call, while the setup above
                // runs only on a change into mode 4.
                activity.runOnUiThread(new ConversationProgressUpdate(this, n2, string, string2));
                // with the flag set, state 4 continues into the state 5 handling
                if (flag == 0) break;
            }
            case 5: {
                NullChecker.checkNotNull((Object) string2);
                // While the activity is finishing, lastStatus is left unchanged, so setup is tried
                // again on the next call.
                if (this.lastStatus != 5) {
                    Log.i(strings[5]);
                    if (!activity.isFinishing()) {
                        activity.runOnUiThread(new ShowProgressRunnable(this));
                        this.lastStatus = 5;
                    }
                }
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new ConversationsUpdateRunnable(this, string2, string));
                }
                break;
            }
        }
        // Runs for every mode and posts the animation change only when the requested state differs
        // from the current one.
        if (bl != this.notificationShown) {
            activity.runOnUiThread(new ProgressAnimationRunnable(this, bl));
            this.notificationShown = bl;
        }
    }

    @Override
    public void onTotal(long restored, long failed, long total) {
        if (!this.fragment.isAdded()) return;
        FragmentActivity activity = this.fragment.getActivity();
        if (activity == null) {
            return;
        }
        String restoredSize = FileSizeUtils.formatSize(activity, restored);
        // skip updates that would not change the displayed size
        if (this.restoreState == 1 && FileSizeUtils.formatSize(activity, restored).equals(FileSizeUtils.formatSize(activity, this.lastProgressBytes))) {
            return;
        }
        this.lastProgressBytes = restored;
        // The percent is 100 * restored / total in long arithmetic. Example: 30 MB of 120 MB gives
        // 25.
        this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_running),
                this.fragment.getString(R.string.gdrive_media_restore_notification_string_no_failures,
                        new Object[]{restoredSize, FileSizeUtils.formatSize(activity, total), Long.valueOf(100L * restored / total)}),
                (int) (100L * restored / total), true);
        this.restoreState = 1;
    }

    @Override
    public void onComplete() {
        try {
            Log.i(strings[12]);
            if (this.fragment.isAdded()) {
                final Activity activity = this.fragment.getActivity();
                if (!activity.isFinishing()) {
                    activity.runOnUiThread(new ConversationsHeaderRunnable(this));
                }
            }
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onDownloaded(long l, long l2) {
        try {
            Log.i(strings[3]);
            if (this.fragment.isAdded()) {
                int n;
                this.restoreState = 4;
                String string = this.fragment.getString(R.string.settings_gdrive_restore_media_pending_on_data_network_not_available_message);
                if (l2 > 0) {
                    // Example: 40 of 160 gives 25. A total of 0 or less gives -1, meaning no known
                    // percent. The other pause callbacks use the same rule.
                    n = (int)(100 * l / l2);
                } else {
                    n = -1;
                }
                this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), string, n, false);
            }
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onFailed(long l, long l2) {
        Log.i(strings[13]);
        try {
            if (!this.fragment.isAdded()) return;
            this.restoreState = 7;
            int n = l2 > 0 ? (int)(100 * l / l2) : -1;
            // A missing storage card is shown in mode 5, while the other pause reasons use mode 4.
            this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_paused), this.fragment.getString(R.string.gdrive_restore_error_sdcard_missing_summary), n, false);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onMedia(long l, long l2) {
        try {
            if (!this.fragment.isAdded()) return;
            if (l2 > 0) {
                int n = (int)(100 * l / l2);
                // Posts on first entry into state 10 or when the percent rose. Example: 41 after
                // 41 is skipped, and 42 is shown.
                if (this.restoreState != 10 || n - this.lastPercent > 0) {
                    this.restoreState = 10;
                    this.lastPercent = n;
                    this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_running), this.fragment.getString(R.string.gdrive_media_restore_notification_string_preparation_message_with_percentage, new Object[]{this.lastPercent}), this.lastPercent, true);
                }
                if (App.debugFlag == 0) return;
            }
            // Reached when the total is not positive: the two values are logged with a stack trace
            // and the header is left as it was.
            Log.e(strings[15] + l + "" + l2);
            Thread.dumpStack();
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onRestored(long l, long l2) {
        Log.i(strings[14]);
        try {
            boolean bl = this.fragment.isAdded();
            if (!bl) return;
            int n;
            this.restoreState = 5;
            String string = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_battery);
            if (l2 > 0) {
                n = (int)(100 * l / l2);
            } else {
                n = -1;
            }
            this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), string, n, false);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onResult(boolean bl, long l, long l2) {
        int flag = App.debugFlag;
        Log.i(strings[10] + bl);
        try {
            if (!this.fragment.isAdded()) return;
            Activity activity = this.fragment.getActivity();
            if (activity == null) {
                return;
            }
            this.restoreState = 8;
            this.lastProgressBytes = -1;
            String string;
            // With failed bytes l above 0, the message gives l2 - l as restored and l as failed.
            // Example: l of 5 MB and l2 of 50 MB give 45 MB restored and 5 MB failed.
            if (l > 0) {
                string = activity.getString(R.string.gdrive_media_restore_notification_string_finished_with_failures, new Object[]{FileSizeUtils.formatSize(activity, l2 - l), FileSizeUtils.formatSize(activity, l)});
                if (flag != 0) {
                    string = activity.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures, new Object[]{FileSizeUtils.formatSize(activity, l2)});
                }
            } else {
                string = activity.getString(R.string.gdrive_media_restore_notification_string_finished_no_failures, new Object[]{FileSizeUtils.formatSize(activity, l2)});
            }
            // A positive total shows the finished header at 100 percent, and a zero total removes
            // the header.
            if (l2 > 0) {
                this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_finished), string, 100, false);
                if (flag == 0) return;
            }
            if (l2 == 0) {
                Log.i(strings[8]);
                if (activity.isFinishing()) return;
                activity.runOnUiThread(new ConversationsHeaderRemover(this));
                if (flag == 0) return;
            }
            // Reached when the total is negative; only the values are logged.
            Log.e(strings[6] + l2 + strings[7] + l + strings[9] + bl);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onSent(long l, long l2) {
        Log.i(strings[0]);
        try {
            if (this.fragment.isAdded()) {
                int n;
                this.restoreState = 6;
                String string = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_sdcard_unmounted);
                if (l2 > 0) {
                    n = (int)(100 * l / l2);
                } else {
                    n = -1;
                }
                this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), string, n, false);
            }
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onStop() {
        Log.i(strings[2]);
        try {
            if (!this.fragment.isAdded()) return;
            this.restoreState = 9;
            // No total is known at this point, so the percent is -1 and the animation is on.
            this.showNotification(5, this.fragment.getString(R.string.gdrive_media_restore_title_running), this.fragment.getString(R.string.gdrive_media_restore_notification_string_preparation_message), -1, true);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onUploaded(long l, long l2) {
        Log.i(strings[1]);
        try {
            if (this.fragment.isAdded()) {
                int n;
                this.restoreState = 3;
                String string = this.fragment.getString(R.string.gdrive_media_restore_notification_string_paused_for_wifi);
                if (l2 > 0) {
                    n = (int)(100 * l / l2);
                } else {
                    n = -1;
                }
                this.showNotification(4, this.fragment.getString(R.string.gdrive_media_restore_title_paused), string, n, false);
            }
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

    @Override
    public void onWarning(@RestoreStatusDef int n) {
        try {
            if (!this.fragment.isAdded()) return;
            this.restoreState = 2;
            // Warning code 10 only records restoreState 2 and changes nothing on screen.
            if (n == 10) return;
            Log.i(strings[11] + n);
            // Any other warning code switches the header to the failed look in mode 2, with
            // percent 0 and no animation.
            this.showNotification(2, this.fragment.getString(R.string.gdrive_media_restore_title_failed), this.fragment.getString(R.string.gdrive_media_restore_notification_string_failed), 0, false);
            return;
        }
        catch (IllegalStateException illegalStateException) {
            throw illegalStateException;
        }
    }

}
