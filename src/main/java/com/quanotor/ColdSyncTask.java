/*
 * Background task that runs an interactive full contact sync from the contacts settings screen and
 * reports the result. onPreExecute shows dialog 16, doInBackground calls
 * ContactSyncManager.syncIfIdle, and onPostExecute hands the result to handleResult. handleResult
 * removes the dialog and branches on the result. On up-to-date it marks contacts synced and stores
 * the time. On other outcomes it flips the settings checkbox, logs its new state and shows a
 * message.
 */
package com.quanotor;

import android.os.AsyncTask;
import android.preference.CheckBoxPreference;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

import jo.yousef.whatsapp.yo;

class ColdSyncTask extends AsyncTask
{

    private static final String lookupKeys[];

    static 
    {
        // Decodes four log prefixes into lookupKeys. Each pass of the outer loop decodes one
        // string and stores it at index. step moves index from 0 to 1, 2 and 3, and the pass with
        // step 2 breaks out, so all four slots are filled in order.
        String strings[] = new String[4];
        int step = -1;
        int index = 0;
        String encoded = "";
        while(true)
        {
            char chars[] = encoded.toCharArray();
            int j = 0;
            int k = chars.length;

            // Each char is XORed with a key chosen by its position modulo 5.
            while(k > j)
            {
                char key;
                switch(j % 5)
                {
                default:
                    key = '\030';
                    break;

                case 0:
                    key = 'I';
                    break;

                case 1:
                    key = '\036';
                    break;

                case 2:
                    key = 'e';
                    break;

                case 3:
                    key = '\027';
                    break;
                }
                chars[j] = (char)(chars[j] ^ key);
                j++;
            }
            String decoded = yo.ApplyYou((new String(chars)).intern());
            switch(step)
            {
            case 0:
                strings[index] = decoded;
                encoded = "";
                index = 2;
                step = 1;
                continue;

            case 1:
                strings[index] = decoded;
                encoded = "";
                index = 3;
                step = 2;
                continue;

            case 2:
                strings[index] = decoded;
                break;

            default:
                strings[index] = decoded;
                encoded = "";
                index = 1;
                step = 0;
                continue;
            }
            break;
        }
        lookupKeys = strings;
    }

    final SettingsContacts contacts;

    private ColdSyncTask(SettingsContacts activity)
    {
        contacts = activity;
    }

    ColdSyncTask(SettingsContacts activity, TellFriendClickListener2 tellFriendClickListener2)
    {
        this(activity);
    }

    private void toggleCheckBox(CheckBoxPreference preference)
    {
        // Inverts whatever the checkbox currently shows; the log lines that follow read the state
        // after the flip.
        preference.setChecked(!preference.isChecked());
    }

    protected ContactLoadResult loadContacts(Void params[])
    {
        // Runs on the AsyncTask worker thread and needs only the application context, so it keeps
        // no reference to the activity there.
        return ContactSyncManager.syncIfIdle(contacts.getApplicationContext(), SyncMode.INTERACTIVE_FULL);
    }

    /**
     * Label blocks pick the tail to run. IN_PROGRESS breaks out of the switch into the in-progress
     * tail. FAILED and DELAYED break to the failed tail. NETWORK_UNAVAILABLE breaks to the
     * no-network tail. Any other value returns at once. With App.debugFlag zero, each branch
     * returns after its own tail, so a FAILED result flips the checkbox exactly once and shows
     * only coldsync_failed_msg.
     */
    protected void handleResult(ContactLoadResult result)
    {
        int i = App.debugFlag;
        // Closes the progress dialog opened in onPreExecute, before the result is checked, so it
        // is closed on every outcome.
        contacts.removeDialog(16);
        noNetwork:
        {
            failed:
            {
                switch(result)
                {
                case UP_TO_DATE:
                    // Only the up-to-date case marks contacts as synced and stores the current
                    // time, and it leaves the checkbox as it is.
                    App.components.setContactsSynced(true);
                    App.instance.setCachedTimestamp(System.currentTimeMillis());
                    Log.i(lookupKeys[3] + SettingsContacts.getCheckBoxPreference(contacts).isChecked());
                    contacts.showMessage(R.string.contacts_help_contacts_updated);
                    if(i != 0)
                        break;
                    return;

                case IN_PROGRESS:
                    break;

                case FAILED:
                case DELAYED:
                    break failed;

                case NETWORK_UNAVAILABLE:
                    break noNetwork;

                default:
                    return;
                }
                toggleCheckBox(SettingsContacts.getCheckBoxPreference(contacts));
                Log.i(lookupKeys[2] + SettingsContacts.getCheckBoxPreference(contacts).isChecked());
                contacts.showMessage(R.string.coldsync_in_progress_msg);
                if(i == 0)
                    return;
            }
            // Failure and delay set the sync-failed flag before the checkbox is flipped; the
            // no-network tail does not set it.
            App.components.setSyncFailed(true);
            toggleCheckBox(SettingsContacts.getCheckBoxPreference(contacts));
            Log.i(lookupKeys[1] + SettingsContacts.getCheckBoxPreference(contacts).isChecked());
            contacts.showMessage(R.string.coldsync_failed_msg);
            if(i == 0)
                return;
        }
        toggleCheckBox(SettingsContacts.getCheckBoxPreference(contacts));
        Log.i(lookupKeys[0] + SettingsContacts.getCheckBoxPreference(contacts).isChecked());
        contacts.showMessage(R.string.coldsync_no_network);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return loadContacts((Void[]) objects);
    }

    protected void onPostExecute(Object object) {
        // Runs on the main thread, so it is safe to touch the dialog, the preference and the
        // toast-like message here.
        handleResult((ContactLoadResult) object);
    }

    protected void onPreExecute()
    {
        // Shows the progress dialog on the main thread before doInBackground starts; handleResult
        // removes it.
        contacts.showDialog(16);
    }
}
