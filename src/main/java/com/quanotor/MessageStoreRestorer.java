/*
 * Drives the startup flow that restores a local message store. It shows a progress dialog, checks
 * for a saved token, starts messaging, and runs setup and backup tasks in the background, with a
 * delayed handler message as a fallback. createDialog builds, by numeric id, the dialogs the flow
 * can show, and their button listeners steer the next step. checkPendingRestore asks about a found
 * backup before starting. Abstract callbacks let a subclass react to completion, errors and
 * finish. A static string table, filled once when the class loads, supplies the log messages.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.support.v7.app.AlertDialog;

import com.lanvedor.util.Log;
import com.quanotor.messaging.MessageService;

import java.lang.ref.WeakReference;

public abstract class MessageStoreRestorer {
    /**
     * Shared by all instances. createDialog sets it for id 100, and class loading resets it to
     * null, so it holds only the most recently built migration progress dialog.
     */
    protected static BackKeyProgressDialog progressDialog;

    private final Activity activity;
    /**
     * Reaches the activity only through a weak reference, so pending delayed messages do not by
     * themselves keep a finished activity reachable.
     */
    private final ActivityHandler handler;

    /**
     * Log messages indexed 0 to 11, filled by the static initializer below.
     */
    private static final String[] strings;
    /**
     * Set through setStarted. When true, a plain restore start skips the progress dialog unless a
     * backup is being created.
     */
    protected boolean started = false;

    public MessageStoreRestorer(Activity activity) {
        this.activity = activity;
        this.handler = new ActivityHandler(new WeakReference<>(activity), null);
    }

    /**
     * Package-level static accessors for the private activity and handler, for code that is handed
     * a restorer instance.
     */
    static Activity getActivity(MessageStoreRestorer restorer) {
        return restorer.activity;
    }

    static ActivityHandler getHandler(MessageStoreRestorer restorer) {
        return restorer.handler;
    }

    /**
     * Builds the non-cancelable retry dialog shared by ids 200 and 201. Retry gets a
     * DialogDismissListener and the do-not-restore button gets a DialogRedirectListener, both told
     * which dialog id they belong to.
     */
    private Dialog buildRetryDialog(int dialogId, int messageId) {
        return new AlertDialog.Builder(this.activity)
        .setMessage(messageId)
        .setCancelable(false)
        .setPositiveButton(R.string.retry, new DialogDismissListener(this, dialogId))
        .setNegativeButton(R.string.msg_store_do_not_restore, new DialogRedirectListener(this, dialogId))
        .create();
    }

    protected abstract void onRestoreComplete();

    protected abstract void onRestoreError(int n);

    /**
     * Starts a restore as a fresh request, so the progress dialog may be shown.
     */
    protected void startRestore(boolean createBackup) {
        this.startRestoreProcess(createBackup, false);
    }

    /**
     * dialogDismiss marks a call made after a dialog was handled. It suppresses the progress
     * dialog and is passed on to both tasks.
     */
    protected void startRestoreProcess(boolean createBackup, boolean dialogDismiss) {
        // Shows progress dialog 100 only for a non-dismiss call on a live activity, and only when
        // a backup is requested or no restore has started yet. For example, createBackup false
        // with started true shows nothing.
        if (!dialogDismiss && !this.activity.isFinishing() && (createBackup || !this.started)) {
            this.activity.showDialog(0x64);
        }

        App.Me me = App.loadMe(this.activity);
        me.jabber_id = App.getSavedToken(App.instance);

        // Without a saved token the user is sent back to phone registration and this activity
        // finishes, so no messaging or tasks are started.
        if (me.jabber_id == null) {
            Log.e(MessageStoreRestorer.strings[0]);
            App.storeInt(this.activity, 1);
            Intent intent = new Intent(this.activity, RegisterPhone.class);
            this.activity.startActivity(intent);
            this.activity.finish();
        } else {
            // With a token, the loaded user becomes current, the message service is bound, keys
            // are loaded and messaging starts before any restore work is queued.
            App.currentUser = me;
            App.debugEnabled2 = false;
            App.bindMessageService(this.activity.getApplication());
            App.loadKeys();
            MessageService.startMessaging(App.instance);
            // Stays 0 unless a backup is requested and messageSender.schedule returns nonzero for
            // the wrapped update task.
            int scheduleResult = 0;
            if (createBackup) {
                ActivityUpdateTask updateTask = new ActivityUpdateTask(this, createBackup, dialogDismiss);
                UiThreadRunnable uiRunnable = new UiThreadRunnable(this);
                // The update task is wrapped together with a runnable built from this restorer
                // before it is scheduled.
                Runnable wrappedTask = App.messageSender.wrapTask(updateTask, uiRunnable);
                scheduleResult = App.messageSender.schedule(wrappedTask);
            }

            // A zero result runs SetupTask with no arguments through TaskRunner. Normally the
            // method returns there, and only a nonzero debugFlag lets it fall through to the
            // timeout.
            if (scheduleResult == 0) {
                Object[] paramVarArg = new Object[0];
                SetupTask setupTask = new SetupTask(this, createBackup, this.started, dialogDismiss);
                TaskRunner.execute(setupTask, paramVarArg);
                if (App.debugFlag == 0) {
                    return;
                }
            }

            // Posts message 1 to the handler after 32000 ms (32 seconds). This line is reached
            // when scheduling returned nonzero or debugFlag is set.
            this.handler.sendEmptyMessageDelayed(1, 32000);
        }
    }

    /**
     * Returns a new dialog for the given id, or null for any id not handled. Every case except 106
     * first logs an entry from the string table.
     */
    protected Dialog createDialog(final int id) {
        Dialog dialog;
        switch(id) {
            case 100: {
                Log.i(MessageStoreRestorer.strings[2]);
                // The migration progress dialog is kept in the static field, unlike the wait
                // dialog of case 104, and uses determinate progress with no cancel.
                MessageStoreRestorer.progressDialog = new BackKeyProgressDialog(this.activity);
                MessageStoreRestorer.progressDialog.setTitle(this.activity.getString(R.string.msg_store_migrate_title));
                MessageStoreRestorer.progressDialog.setMessage(this.activity.getString(R.string.msg_store_migrate_message));
                MessageStoreRestorer.progressDialog.setIndeterminate(false);
                MessageStoreRestorer.progressDialog.setCancelable(false);
                MessageStoreRestorer.progressDialog.setProgressStyle(1);
                dialog = MessageStoreRestorer.progressDialog;
                break;
            }
            case 101: {
                Log.i(MessageStoreRestorer.strings[5]);
                String message = this.activity.getString(R.string.msg_store_error_found);
                int buttonLabel = R.string.ok;
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(buttonLabel, new FinishActivityListener(this))
                .create();
                break;
            }
            case 102: {
                Log.i(MessageStoreRestorer.strings[3]);
                // The message text depends on whether storage is removable; case 107 repeats the
                // same choice.
                int messageId = App.isStorageRemovable()
                        ? R.string.msg_store_media_card_not_found_ask_retry
                        : R.string.msg_store_media_card_not_found_ask_retry_shared_storage;

                String message = this.activity.getString(messageId);
                int buttonLabel = R.string.retry;
                int nbrLabel = R.string.skip;
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.alert)
                .setMessage(message)
                .setPositiveButton(buttonLabel, new StorageRetryClickListener(this))
                .setNegativeButton(nbrLabel, new ConfirmDialogListener(this))
                .setCancelable(false)
                .create();
                break;
            }
            case 103: {
                Log.i(MessageStoreRestorer.strings[4]);
                int buttonLabel = R.string.msg_store_backup_found;
                String message = this.activity.getString(R.string.msg_store_creation_backup_message);
                int nbrLabel = R.string.yes;
                int negativeLabel = R.string.no;
                // Asks whether to use a found backup. Yes goes to RetryDialogListener, and No goes
                // to DialogRedirectListener tagged with id 103.
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(buttonLabel)
                .setMessage(message)
                .setPositiveButton(nbrLabel, new RetryDialogListener(this))
                .setNegativeButton(negativeLabel, new DialogRedirectListener(this, 103))
                .setCancelable(false)
                .create();
                break;
            }
            case 104: {
                Log.i(MessageStoreRestorer.strings[7]);
                // Indeterminate wait shown during registration; it is not stored in
                // progressDialog.
                BackKeyProgressDialog waitDialog = new BackKeyProgressDialog(this.activity);
                dialog = waitDialog;
                waitDialog.setTitle(this.activity.getString(R.string.register_xmpp_title));
                waitDialog.setMessage(this.activity.getString(R.string.register_wait_message));
                waitDialog.setIndeterminate(true);
                waitDialog.setCancelable(false);
                break;
            }
            case 105: {
                Log.i(MessageStoreRestorer.strings[8]);
                String lostMessage = this.activity.getString(R.string.msg_store_lost_due_to_previous_error);
                String restoreMessage = this.activity.getString(R.string.msg_store_creation_backup_message_restore_due_to_error);
                // Joins the lost-data note and the restore question with a single space.
                String message = lostMessage + " " + restoreMessage;
                int buttonLabel = R.string.msg_store_backup_found_title;
                int nbrLabel = R.string.msg_store_restore_db;
                int neutralLabel = R.string.msg_store_do_not_restore;
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(buttonLabel)
                .setMessage(message)
                .setPositiveButton(nbrLabel, new RestoreDbListener(this))
                .setNegativeButton(neutralLabel, new DialogSwitchClickListener(this))
                .setCancelable(false)
                .create();
                break;
            }
            case 106: {
                // Final check before giving up the restore, and the only case with no log entry.
                // The positive button declines the restore through RemoveDialogClickListener7, and
                // the negative button returns to restoring through DismissDialogListener.
                String message = this.activity.getString(R.string.msg_store_last_confirmation_not_to_restore);
                int buttonLabel = R.string.msg_store_confirm;
                int positiveLabel = R.string.msg_store_do_not_restore;
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(buttonLabel)
                .setMessage(message)
                .setPositiveButton(positiveLabel, new RemoveDialogClickListener7(this))
                .setNegativeButton(R.string.msg_store_restore_db, new DismissDialogListener(this))
                .setCancelable(false)
                .create();
                break;
            }
            case 107: {
                Log.i(MessageStoreRestorer.strings[10]);
                String lostMessage = this.activity.getString(R.string.msg_store_lost_due_to_previous_error);
                // The lost-data note plus a trailing space; the storage-dependent retry text is
                // appended after it.
                String message = new StringBuilder().append(lostMessage).append(" ").toString();
                int storageMessageId = App.isStorageRemovable()
                        ? R.string.msg_store_media_card_not_found_ask_retry
                        : R.string.msg_store_media_card_not_found_ask_retry_shared_storage;

                String storageMessage = this.activity.getString(storageMessageId);
                message = message + storageMessage;
                int buttonLabel = R.string.alert;
                int positiveLabel = R.string.retry;
                int negativeLabel = R.string.skip;
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(buttonLabel)
                .setMessage(message)
                .setPositiveButton(positiveLabel, new ExternalStorageDialogListener(this))
                .setNegativeButton(negativeLabel, new ChangeNumberDialogListener(this))
                .setCancelable(false)
                .create();
                break;
            }
            case 108: {
                Log.i(MessageStoreRestorer.strings[9]);
                dialog = new AlertDialog.Builder(this.activity)
                .setTitle(R.string.alert)
                .setMessage(this.activity.getString(R.string.msg_store_error_not_restored))
                .setPositiveButton(R.string.ok, null).create();
                break;
            }
            case 200: {
                Log.i(MessageStoreRestorer.strings[1]);
                int nbrLabel = R.string.msg_store_unable_to_start_restore_no_connectivity;
                // Connectivity and start failures share buildRetryDialog, which passes each one's
                // own id to its listeners.
                dialog = this.buildRetryDialog(200, nbrLabel);
                break;
            }
            case 201: {
                Log.i(MessageStoreRestorer.strings[6]);
                int nbrLabel_1 = R.string.msg_store_unable_to_start_restore_process;
                dialog = this.buildRetryDialog(201, nbrLabel_1);
                break;
            }
            default: {
                dialog = null;
            }
        }

        return dialog;
    }

    protected abstract void onRestoreFinished();

    protected void setStarted(boolean started) {
        this.started = started;
    }

    protected void checkPendingRestore() {
        // Asks messageSender how many backups exist. A positive count shows backup prompt 103 and
        // returns, leaving the next step to its buttons, unless debugFlag is nonzero.
        int backupCount = App.messageSender.getBackupCount();
        Log.i(MessageStoreRestorer.strings[11] + backupCount);
        if (backupCount > 0) {
            this.activity.showDialog(103);
            if (App.debugFlag == 0) {
                return;
            }
        }

        // With no backup, the restore starts directly with dialogDismiss true, so no progress
        // dialog is shown here and no backup is created.
        this.startRestoreProcess(false, true);
    }

    // Builds the log message table by XOR-decoding each entry and passing it through ApplyYou.
    static {
        // Twelve slots, one for each log message index used above.
        String[] table = new String[12];
        String encoded = "";
        // State -1 takes the default branch first and fills slot 0. Each later state fills the
        // current index and moves to the next, until state 10 fills slot 11.
        int state = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            for (int pos = 0; length > pos; pos++) {
                char ch = chars[pos];
                int key;
                // The XOR key cycles through five values by position, so character 5 uses the same
                // key as character 0.
                switch (pos % 5) {
                    case 0:
                        key = 79;
                        break;
                    case 1:
                        key = 34;
                        break;
                    case 2:
                        key = 26;
                        break;
                    case 3:
                        key = 69;
                        break;
                    default:
                        key = 3;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }
            // Each decoded buffer is interned and passed through ApplyYou before it is stored.
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (state) {
                case 0:
                    table[index] = decoded;
                    encoded = "";
                    index = 2;
                    state = 1;
                    continue;
                case 1:
                    table[index] = decoded;
                    encoded = "";
                    index = 3;
                    state = 2;
                    continue;
                case 2:
                    table[index] = decoded;
                    encoded = "";
                    index = 4;
                    state = 3;
                    continue;
                case 3:
                    table[index] = decoded;
                    index = 5;
                    encoded = "";
                    state = 4;
                    continue;
                case 4:
                    table[index] = decoded;
                    index = 6;
                    encoded = "";
                    state = 5;
                    continue;
                case 5:
                    table[index] = decoded;
                    index = 7;
                    encoded = "";
                    state = 6;
                    continue;
                case 6:
                    table[index] = decoded;
                    index = 8;
                    encoded = "";
                    state = 7;
                    continue;
                case 7:
                    table[index] = decoded;
                    index = 9;
                    encoded = "";
                    state = 8;
                    continue;
                case 8:
                    table[index] = decoded;
                    index = 10;
                    encoded = "";
                    state = 9;
                    continue;
                case 9:
                    table[index] = decoded;
                    index = 11;
                    encoded = "";
                    state = 10;
                    continue;
                case 10:
                    table[index] = decoded;
                    // Only after all twelve slots are filled are strings published and
                    // progressDialog set to null; then both loops end.
                    strings = table;
                    progressDialog = null;
                    break;
                default:
                    table[index] = decoded;
                    encoded = "";
                    index = 1;
                    state = 0;
                    continue;
            }
            break;
        }
    }
}
