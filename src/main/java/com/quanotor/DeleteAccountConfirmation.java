/*
 * Confirmation screen for deleting the account, plus the static routine that carries out the
 * deletion. While this screen is in the foreground, the static field current points to it;
 * onResume also sends the user to Main unless the saved version is 3 or 6. deleteAccount stores 6,
 * cancels this screen's pending message 0, clears notifications, then binds and starts
 * GoogleDriveService with the account name and token. It then wipes the files directory, stops
 * messaging and passes two condition variables to DeleteAccountTask. clearPreferences and
 * clearAppData, the latter reached through resetApp, reset stored state.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.ConditionVariable;
import android.os.Environment;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;

import com.lanvedor.util.Log;
import com.lanvedor.util.TaskExecutor;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.notification.NotificationQueue;

import java.io.File;

public class DeleteAccountConfirmation extends DialogToastActivity {
    /**
     * Twelve entries filled by the static initializer; they supply log text, preference file
     * names, intent keys, an action and a storage state to compare against.
     */
    private static final String[] strings;

    /**
     * Non-null only between onResume and onPause; deleteAccount uses it to cancel message 0 on the
     * visible screen.
     */
    private static DeleteAccountConfirmation current;
    private Handler handler;
    /**
     * Static so that helper classes can share one service reference through the getter and setter
     * below.
     */
    private static GoogleDriveService driveService;


    // Decodes the obfuscated string table.
    static {
        // Same scheme as the string table in DeleteAccount: the default branch fills slot 0, cases
        // 0 to 9 fill slots 1 to 10, and case 10 fills slot 11 and publishes the array. The five
        // keys here are 26, 70, 126, 120 and 68.
        String[] as = new String[12];
        int i = 0;
        int j = -1;
        String[] strs = as;
        String s = "";
        decode:
        do {
            char[] chars = s.toCharArray();
            int k = chars.length;
            for (int l = 0; k > l; l++) {
                char c = chars[l];
                byte key;
                switch (l % 5) {
                    case 0:
                        key = 26;
                        break;

                    case 1:
                        key = 70;
                        break;

                    case 2:
                        key = 126;
                        break;

                    case 3:
                        key = 120;
                        break;

                    default:
                        key = 68;
                        break;
                }
                chars[l] = (char) (c ^ key);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (j) {
                case 0: // '\0'
                    as[i] = s1;
                    i = 2;
                    s = "";
                    j = 1;
                    as = strs;
                    break;

                case 1: // '\001'
                    as[i] = s1;
                    i = 3;
                    s = "";
                    j = 2;
                    as = strs;
                    break;

                case 2: // '\002'
                    as[i] = s1;
                    i = 4;
                    s = "";
                    j = 3;
                    as = strs;
                    break;

                case 3: // '\003'
                    as[i] = s1;
                    i = 5;
                    s = "";
                    j = 4;
                    as = strs;
                    break;

                case 4: // '\004'
                    as[i] = s1;
                    i = 6;
                    s = "";
                    j = 5;
                    as = strs;
                    break;

                case 5: // '\005'
                    as[i] = s1;
                    i = 7;
                    s = "";
                    j = 6;
                    as = strs;
                    break;

                case 6: // '\006'
                    as[i] = s1;
                    i = 8;
                    s = "";
                    j = 7;
                    as = strs;
                    break;

                case 7: // '\007'
                    as[i] = s1;
                    i = 9;
                    s = "";
                    j = 8;
                    as = strs;
                    break;

                case 8: // '\b'
                    as[i] = s1;
                    i = 10;
                    s = "";
                    j = 9;
                    as = strs;
                    break;

                case 9: // '\t'
                    as[i] = s1;
                    i = 11;
                    s = "";
                    j = 10;
                    as = strs;
                    break;

                case 10: // '\n'
                    as[i] = s1;
                    strings = as;
                    break decode;

                default:
                    as[i] = s1;
                    i = 1;
                    s = "";
                    j = 0;
                    as = strs;
                    break;
            }
        } while (true);

    }

    public DeleteAccountConfirmation() {
        // The handler is created per instance, so the message removals in deleteAccount and
        // onDestroy only affect this screen's own queue.
        handler = new DeleteAccountHandler2(this);
    }

    static Handler getHandler(DeleteAccountConfirmation paramDeleteAccountConfirmation) {
        return paramDeleteAccountConfirmation.handler;
    }

    static GoogleDriveService getDriveService() {
        return driveService;
    }

    static GoogleDriveService setDriveService(GoogleDriveService googleDriveService) {
        driveService = googleDriveService;
        return googleDriveService;
    }

    /**
     * Clears two named preference files with commit, which writes synchronously and returns false
     * on failure. A failure on the first file is logged, and the second file is still cleared.
     */
    static void clearPreferences() {
        boolean flag;
        SharedPreferences preferences = App.instance.getSharedPreferences(strings[7], 0);
        flag = preferences.edit().clear().commit();
        if (!flag)
            Log.e(strings[8]);
        preferences = App.instance.getSharedPreferences(strings[9], 0);
        flag = preferences.edit().clear().commit();
        if (!flag)
            Log.e(strings[10]);
        return;
    }

    static void resetApp() {
        clearAppData();
    }

    static DeleteAccountConfirmation getCurrent() {
        return current;
    }

    public static void deleteAccount() {
        // The debug flag is read once, before any state changes, and only controls the file-list
        // loop below.
        int flag = App.isDebugMode;
        // Stores 6, one of the two values onResume accepts, so this screen is not redirected to
        // Main while the deletion runs.
        App.storeInt(App.instance, 6);
        if (current != null) {
            current.handler.removeMessages(0);
        }
        NotificationQueue.getInstance().clearAll();

        // Both condition variables start closed; the grant one is wrapped in
        // OpenConditionCallback, and the connection receives the started one plus that callback.
        ConditionVariable grantPermissionsConditionVariable = new ConditionVariable(false);
        OpenConditionCallback grantPermissionListener = new OpenConditionCallback(grantPermissionsConditionVariable);
        ConditionVariable serviceStartedConditionVariable = new ConditionVariable(false);
        GoogleDriveServiceConnection serviceConnection = new GoogleDriveServiceConnection(serviceStartedConditionVariable, grantPermissionListener);
        // Flag 1 is Context.BIND_AUTO_CREATE, so binding creates the service if it is not already
        // running.
        App.instance.bindService(new Intent(App.instance, GoogleDriveService.class), serviceConnection, 1);

        // This second intent carries the account name, the saved token and an action;
        // ServiceStartRunnable receives it together with the same condition variable held by the
        // connection.
        Intent intent = new Intent(App.instance, GoogleDriveService.class);
        intent.putExtra(strings[6], GoogleDriveService.getAccountName());
        intent.putExtra(strings[3], App.getSavedToken(App.instance));
        intent.setAction(strings[4]);

        TaskExecutor.execute(new ServiceStartRunnable(serviceStartedConditionVariable, intent));
        File filesDir = App.instance.getFilesDir();
        String[] filenames = App.instance.fileList();
        int length = filenames.length;
        int counter = 0;
        // Walks the file list without acting on the entries.
        do {
            if (counter >= length)
                break;
            String name = filenames[counter];
            if (flag != 0)
                break;
            counter++;
        } while (flag == 0);

        // Clearing the files directory comes after the token and account name have been copied
        // into the intent, so they are read before any stored data is removed.
        ChatDatabase.clearDirectory(filesDir);

        TaskExecutor.execute(new DebugLogRunnable());

        String externalStorageState = Environment.getExternalStorageState();
        Log.i((new StringBuilder()).append(strings[2]).append(externalStorageState).toString());
        // Storage cleanup runs only when the external storage state equals the stored string; the
        // state is logged first in either case.
        if (externalStorageState.equals(strings[5]))
            App.messageSender.cleanUpStorage();

        App.sendUpdates();
        App.stopMessaging();

        // The task receives both condition variables and the grant callback, which lets it
        // coordinate with the service connection set up above.
        DeleteAccountTask accountTask = new DeleteAccountTask(serviceStartedConditionVariable, grantPermissionsConditionVariable, grantPermissionListener);
        TaskRunner.execute(accountTask, new Void[0]);
    }

    /**
     * Drops the current user, deletes a named file under the files directory, resets the stored
     * name and stores 0 where deleteAccount stored 6. It then resets the sender and contact store
     * and turns off crash reporting.
     */
    private static void clearAppData() {
        App.currentUser = null;
        File oldAccountFile = new File(App.instance.getFilesDir(), strings[1]);
        oldAccountFile.delete();
        IntegrityGuard.deleteSecondaryFile();
        App.storeName(App.instance, null);
        App.storeInt(App.instance, 0);
        App.messageSender.reset();
        App.contactStore.clearStore();
        App.crashReportingEnabled = false;
        IntegrityGuard.deleteInstallFile();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int layoutResId;
        View root;
        super.onCreate(savedInstanceState);

        Log.i(strings[11]);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater layoutInflater = getLayoutInflater();

        layoutResId = R.layout.delete_account_confirmation;
        root = ViewInflater.inflate(layoutInflater, layoutResId, null, false);

        setContentView(root);
        View button = findViewById(R.id.delete_submit);

        // Tapping the submit button starts the confirmation flow through
        // DeleteAccountClickListener3.
        DeleteAccountClickListener3 deleteAccountClickListener = new DeleteAccountClickListener3(this);
        button.setOnClickListener(deleteAccountClickListener);
        // Same rule as in DeleteAccount: a status of -1 makes it read the stored value, and any
        // nonzero result makes the paid warning visible.
        int serviceStatus = ServiceExpiry.status;
        if (serviceStatus == -1) {
            serviceStatus = ServiceExpiry.readDay();
        }
        if (serviceStatus != 0)
            findViewById(R.id.delete_account_paid_warning).setVisibility(0);

        // Hides the Drive warning unless backup is enabled and an account name is set, which
        // matches the check in DeleteAccount.
        if (!GoogleDriveService.isBackupEnabled() || GoogleDriveService.getAccountName() == null)
            findViewById(R.id.delete_gdrive_account_confirm_warning).setVisibility(8);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;

        switch (id) {
            // Id 1 is a progress dialog that cannot be cancelled, id 2 reports a connectivity
            // problem with self-help text, and id 3 reports that the deletion failed.
            case 1:
                ProgressDialog progressDialog = new ProgressDialog(this);
                dialog = progressDialog;
                String processingMessage = getString(R.string.delete_account_processing);
                progressDialog.setMessage(processingMessage);
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                break;

            case 2:
                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                Object[] errorStringArgs = {getString(R.string.connectivity_self_help_instructions)};
                String errorMessage = getString(R.string.register_check_connectivity, errorStringArgs);
                builder.setMessage(errorMessage);
                DeleteAccountCancelListener cancelListener = new DeleteAccountCancelListener(this);
                AlertDialog builtDialog = builder.setPositiveButton(R.string.ok, cancelListener).create();
                dialog = builtDialog;
                break;

            case 3:

                AlertDialog.Builder builder2 = new AlertDialog.Builder(this);
                builder2.setMessage(R.string.delete_account_failed);
                DeleteAccountDialogListener dialogListener = new DeleteAccountDialogListener(this);
                AlertDialog builtDialog2 = builder2.setPositiveButton(R.string.ok, dialogListener).create();
                dialog = builtDialog2;
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Removes queued messages with what = 0, the same message deleteAccount cancels through
        // current.
        handler.removeMessages(0);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        boolean handled;
        switch (item.getItemId()) {
            // The action bar's up button closes the screen; any other menu item is reported as not
            // handled.
            case android.R.id.home:
                finish();
                handled = true;
                break;

            default:
                handled = false;
                break;
        }
        return handled;
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Cleared on pause, so deleteAccount never cancels messages on a screen that is not in the
        // foreground.
        current = null;
    }

    @Override
    protected void onResume() {
        super.onResume();
        current = this;
        int storedVersion = App.getSavedVersion(this);
        // Only saved versions 3 and 6 may stay on this screen; any other value is logged, Main is
        // started and this activity finishes.
        if (storedVersion != 3 && storedVersion != 6) {
            Log.e((new StringBuilder()).append(strings[0]).append(storedVersion).toString());
            Intent mainIntent = new Intent(this, Main.class);
            startActivity(mainIntent);
            finish();
        }
    }

}
