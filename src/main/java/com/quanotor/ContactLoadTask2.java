/*
 * Background contact sync started from the contact-picker help screen. onPreExecute shows a
 * progress indicator; doInBackground calls ContactSyncManager.syncIfIdle in interactive full mode;
 * onPostExecute hands the result to onContactsLoaded on the UI thread. onContactsLoaded closes the
 * progress indicator, records the outcome in App state and reports it to the user. In the
 * non-success branches it also flips and saves the "use all contacts" checkbox. Log lines come
 * from four strings built once in the static initializer.
 */
package com.quanotor;

import android.os.AsyncTask;

import com.lanvedor.util.Log;
import com.quanotor.contact.ContactLoadResult;
import com.quanotor.contact.ContactSyncManager;
import com.quanotor.contact.SyncMode;

class ContactLoadTask2 extends AsyncTask {

    final ContactPickerHelp helper;
    private static final String messages[];

    private ContactLoadTask2(ContactPickerHelp contactpickerhelp) {
        helper = contactpickerhelp;
    }

    /**
     * The listener argument only selects this constructor and is not kept; the task holds just the
     * help screen.
     */
    ContactLoadTask2(ContactPickerHelp contactpickerhelp, ContactPickerHelpClickListener contactpickerhelpclicklistener) {
        this(contactpickerhelp);
    }

    /**
     * Runs on the AsyncTask worker thread, reached through doInBackground; the Void array is
     * ignored.
     */
    protected ContactLoadResult loadContacts(Void avoid[]) {
        return ContactSyncManager.syncIfIdle(helper.getApplicationContext(), SyncMode.INTERACTIVE_FULL);
    }

    protected void onContactsLoaded(ContactLoadResult contactloadresult) {
        int i = App.debugFlag;
        // Progress is closed first, so it disappears for every result, including ones the switch
        // does not handle.
        helper.dismissProgress();
        // Switching on an enum means a null result throws NullPointerException at this point.
        switch (contactloadresult) {
        case UP_TO_DATE:
            // On success, the sync is marked complete and the current time is cached before the
            // user is told the contacts were updated.
            App.components.setSyncComplete(true);
            App.instance.setCachedTimestamp(System.currentTimeMillis());
            Log.i((new StringBuilder()).append(messages[1]).append(helper.useAllContactsCheckBox.isChecked()).toString());
            helper.showMessage(R.string.contacts_help_contacts_updated);
            // Each case returns when App.debugFlag is zero. When it is nonzero, control falls
            // through: UP_TO_DATE then also runs IN_PROGRESS, FAILED/DELAYED and
            // NETWORK_UNAVAILABLE, which toggles the checkbox three times.
            if (i == 0) {
                return;
            }
            // fall through

        case IN_PROGRESS:
            // handledUpdate is set just before each toggle, so any reader of the flag sees it
            // during the checkbox change that follows.
            helper.handledUpdate = true;
            helper.useAllContactsCheckBox.toggle();
            Log.i((new StringBuilder()).append(messages[2]).append(helper.useAllContactsCheckBox.isChecked()).toString());
            // The checkbox's new state is saved immediately, so the stored preference matches what
            // is displayed.
            App.savePreferenceBool(helper, helper.useAllContactsCheckBox.isChecked());
            helper.showMessage(R.string.coldsync_in_progress_msg);
            if (i == 0) {
                return;
            }
            // fall through

        case FAILED:
        case DELAYED:
            // FAILED and DELAYED share this branch, and both mark the sync as failed.
            App.components.setSyncFailed(true);
            helper.handledUpdate = true;
            helper.useAllContactsCheckBox.toggle();
            Log.i((new StringBuilder()).append(messages[0]).append(helper.useAllContactsCheckBox.isChecked()).toString());
            App.savePreferenceBool(helper, helper.useAllContactsCheckBox.isChecked());
            helper.showMessage(R.string.coldsync_failed_msg);
            if (i == 0) {
                return;
            }
            // fall through

        case NETWORK_UNAVAILABLE:
            helper.handledUpdate = true;
            helper.useAllContactsCheckBox.toggle();
            Log.i((new StringBuilder()).append(messages[3]).append(helper.useAllContactsCheckBox.isChecked()).toString());
            App.savePreferenceBool(helper, helper.useAllContactsCheckBox.isChecked());
            helper.showMessage(R.string.coldsync_no_network);
            return;

        // Any other result leaves the checkbox and preferences untouched.
        default:
            return;
        }
    }

    /**
     * Bridges the raw AsyncTask signatures to the typed methods; the casts assume execute was
     * called with Void arguments.
     */
    @Override
    protected Object doInBackground(Object aobj[]) {
        return loadContacts((Void[]) aobj);
    }

    @Override
    protected void onPostExecute(Object obj) {
        onContactsLoaded((ContactLoadResult) obj);
    }

    @Override
    protected void onPreExecute() {
        // Runs on the UI thread before doInBackground starts.
        helper.showProgress(0, R.string.register_wait_message);
    }

    static {
        // XOR-decodes the stored strings
        String[] encoded = {"", "", "", ""};
        messages = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            for (int i = 0; i < chars.length; i++) {
                int key;
                // The key cycles every five characters: indexes 0 and 5 use 29, and index 3 uses
                // 47.
                switch (i % 5) {
                    case 0:
                        key = 29;
                        break;
                    case 1:
                        key = 51;
                        break;
                    case 2:
                        key = 30;
                        break;
                    case 3:
                        key = 47;
                        break;
                    default:
                        key = 115;
                        break;
                }
                chars[i] = (char) (key ^ chars[i]);
            }
            messages[n] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
    }
}
