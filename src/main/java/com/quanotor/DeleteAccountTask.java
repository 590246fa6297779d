/*
 * Finishes account deletion in two phases. In the background it waits for the Drive service and a
 * sync to finish, then detaches its progress listener. On the main thread it wipes and reseeds the
 * default preferences, clears app state and returns to the EULA screen. The task only blocks on
 * the two ConditionVariables and never opens them; both waits share one 60-second budget. When the
 * Drive service is inactive, the background phase returns at once without waiting or removing the
 * listener, but the reset still runs.
 */
package com.quanotor;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.ConditionVariable;
import android.preference.PreferenceManager;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.gdrive.ProgressListener;

final class DeleteAccountTask extends AsyncTask {
    private static final String[] strings;

    // decodes the string table
    static {
        // Eleven-slot table: the default branch fills slot 0, steps 0 to 9 fill slots 1 to 10, and
        // step 9 publishes the array.
        String[] decoded = new String[11];
        String encoded = "";
        int step = -1;
        int index = 0;
        while (true) {
            char[] chars = encoded.toCharArray();
            // Same position-modulo-5 XOR scheme as the other tables, with this class's own keys.
            for (int pos = 0; chars.length > pos; pos++) {
                char ch = chars[pos];
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 38;
                        break;
                    case 1:
                        key = 8;
                        break;
                    case 2:
                        key = 38;
                        break;
                    case 3:
                        key = 15;
                        break;
                    default:
                        key = 123;
                        break;
                }
                chars[pos] = (char) (key ^ ch);
            }

            String value = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    decoded[index] = value;
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                case 1:
                    decoded[index] = value;
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                case 2:
                    decoded[index] = value;
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                case 3:
                    decoded[index] = value;
                    encoded = "";
                    index = 5;
                    step = 4;
                    continue;
                case 4:
                    decoded[index] = value;
                    encoded = "";
                    index = 6;
                    step = 5;
                    continue;
                case 5:
                    decoded[index] = value;
                    encoded = "";
                    index = 7;
                    step = 6;
                    continue;
                case 6:
                    decoded[index] = value;
                    encoded = "";
                    index = 8;
                    step = 7;
                    continue;
                case 7:
                    decoded[index] = value;
                    encoded = "";
                    index = 9;
                    step = 8;
                    continue;
                case 8:
                    decoded[index] = value;
                    encoded = "";
                    index = 10;
                    step = 9;
                    continue;
                case 9:
                    decoded[index] = value;
                    strings = decoded;
                    break;
                default:
                    decoded[index] = value;
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
            }

            break;
        }
    }

    /**
     * Waited on first, for up to the whole timeout.
     */
    final ConditionVariable serviceReady;
    /**
     * Waited on second, only for whatever part of the timeout serviceReady left over.
     */
    final ConditionVariable syncFinished;
    /**
     * Detached from the Drive service once the waits end.
     */
    final ProgressListener driveCallback;

    DeleteAccountTask(final ConditionVariable serviceReady2, final ConditionVariable syncFinished2, final ProgressListener driveCallback) {
        super();
        this.serviceReady = serviceReady2;
        this.syncFinished = syncFinished2;
        this.driveCallback = driveCallback;
    }

    /**
     * Runs on the background thread and always returns null; the return only triggers
     * onPostExecute.
     */
    protected Void awaitAndUnregister(final Void[] params) {
        // A non-zero debug flag adds extra error logs on the success paths.
        int debug = App.debugFlag;

        if(!GoogleDriveService.isActive()) {
            return null;
        }

        Log.i(strings[10]);

        final long start = System.currentTimeMillis();
        // One 60000 ms budget shared by both waits.
        final long timeout = 1000L * 60;
        //if not ready, just continue
        if (this.serviceReady.block(timeout)) {
            // For example, if serviceReady opens after 15000 ms, syncFinished may wait 45000 ms.
            // If remaining is not positive, the sync wait is skipped and logged as an error.
            final long elapsed = System.currentTimeMillis() - start;
            long remaining = timeout - elapsed;
            try {
                Log.i(strings[8]);
                if(remaining > 0 && this.syncFinished.block(remaining)) {
                    Log.i(strings[5]);
                    if(debug != 0) {
                        Log.e(strings[9]);
                    }
                }else {
                    Log.e(strings[9]);
                }
            } catch (IllegalStateException e) {
                throw e;
            }
            if (debug != 0) {
                Log.e(strings[7]);
            }
        } else {
            Log.e(strings[7]);
        }
        // Runs whether or not the waits succeeded; an IllegalStateException from the service is
        // logged instead of ending the task.
        try{
            if (DeleteAccountConfirmation.getDriveService() != null) {
                DeleteAccountConfirmation.getDriveService().removeListener(this.driveCallback);
            }
        }catch(IllegalStateException ise){
            Log.logErrorWithCause(strings[6], ise);
        }
        return null;
    }

    /**
     * Runs on the main thread only after the background phase returns, so nothing is reset before
     * the Drive wait ends or times out.
     */
    protected void resetAccount(final Void result) {
        final SharedPreferences defaultSharedPreferences = PreferenceManager.getDefaultSharedPreferences(App.instance);
        try {
            // Wipes every default preference; a failed commit is only logged and the reset
            // continues.
            if (!defaultSharedPreferences.edit().clear().commit()) {
                Log.e(strings[0]);
            }
        }catch(IllegalStateException e){
            throw e;
        }

        try {
            // Reloads defaults from R.xml.preferences with readAgain true, so they are applied
            // even if defaults were set before, and then writes one string pair from the table.
            PreferenceManager.setDefaultValues(App.instance, R.xml.preferences, true);
            App.storeInt(App.instance, 6);
            if (!defaultSharedPreferences.edit().putString(strings[4], strings[1]).commit()) {
                Log.e(strings[2]);
            }
        }catch(IllegalStateException e){
            throw e;
        }

        // Clears the remaining state (other preferences, the force-sync flag, the block list, app
        // state and the message sender) before the toast reports completion.
        DeleteAccountConfirmation.clearPreferences();
        App.forceSync = false;
        BlockListManager.clearBlocked();
        DeleteAccountConfirmation.resetApp();
        App.messageSender.reset();
        App.showToast(App.instance, R.string.delete_account_done, 1);
        // Only when a confirmation activity is current: it drops that activity's dialog 1, starts
        // EULA with flag 32768 (FLAG_ACTIVITY_CLEAR_TASK) and finishes itself.
        if (DeleteAccountConfirmation.getCurrent() != null) {
            DeleteAccountConfirmation.getCurrent().removeDialog(1);
            final Intent intent = new Intent(DeleteAccountConfirmation.getCurrent(), EULA.class);
            intent.addFlags(32768);
            DeleteAccountConfirmation.getCurrent().startActivity(intent);
            DeleteAccountConfirmation.getCurrent().finish();
        }
        Log.i(strings[3]);
    }

    /**
     * The AsyncTask overrides cast the raw Object types and delegate to the typed methods above.
     */
    @Override
    protected Object doInBackground(final Object[] array) {
        return this.awaitAndUnregister((Void[])array);
    }

    @Override
    protected void onPostExecute(final Object o) {
        this.resetAccount((Void)o);
    }
}
