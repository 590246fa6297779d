/*
 * Activity that opens a contact chosen in the Android contacts app, either as a conversation or as
 * a VoIP call. onCreate first checks the native libraries, registration, external storage and
 * pending messages, and it shows dialog 107 or 105 when a check stops it. Once the store is ready,
 * onStoreLoaded either starts a SyncTask or calls openContactFromIntent directly.
 * openContactFromIntent reads the action and contact key from the first row of the intent's data
 * URI, starts the matching screen and finishes. Every column name, action value and log text is an
 * entry of the strings array filled by the static initializer.
 */
package com.quanotor.accountsync;

import android.content.Intent;
import android.database.Cursor;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Environment;

import com.lanvedor.fieldstats.CallSource;
import com.lanvedor.util.Log;
import com.lanvedor.util.WhatsAppLibLoader;
import com.quanotor.App;
import com.quanotor.Contact;
import com.quanotor.Conversation;
import com.quanotor.JidUtils;
import com.quanotor.Main;
import com.quanotor.R;
import com.quanotor.TaskRunner;
import com.quanotor.VerifyMessageStoreActivity;

import jo.yousef.whatsapp.yo;

public class ProfileActivity extends VerifyMessageStoreActivity {
    private static final String[] strings;
    /**
     * Holds the latest SyncTask so that a repeated onStoreLoaded call while it is running does not
     * start a second one.
     */
    SyncTask loadTask = null;

    private void openContactFromIntent() {
        boolean aborted = PerformSyncManager.aborted;
        // A finishing activity only logs a warning and starts nothing.
        if (isFinishing()) {
            Log.w(strings[8]);
        } else {
            if (getIntent().getData() != null) {
                Cursor dataCursor = getContentResolver().query(getIntent().getData(), null, null, null, null);
                // A null data URI, a null cursor and an empty cursor all reach the error log and
                // finish at the end of the method.
                if (dataCursor != null) {
                    readCursor:
                    {
                        try {
                            if (!dataCursor.moveToNext()) {
                                // The break leaves the labeled block and falls through to the
                                // error log, and the finally block still closes the cursor.
                                break readCursor;
                            }
                            String action = dataCursor.getString(dataCursor.getColumnIndex(strings[5]));
                            String cursorString = dataCursor.getString(dataCursor.getColumnIndex(strings[6]));
                            Contact contact = App.contactStore.getContact(cursorString);
                            openTarget:
                            {
                                // Unknown contacts and group or broadcast keys cannot be opened
                                // one to one, so the home activity is shown instead.
                                if (contact == null || contact.isBroadcast() || Contact.isGroupOrBroadcastJid(contact.contactKey)) {
                                    startActivity(new Intent(this, Main.getHomeActivityClass()));
                                    if (!aborted) {
                                        break openTarget;
                                    }
                                }
                                // The action column picks the target: strings[9] opens a
                                // conversation, and strings[7] starts a VoIP call tagged as coming
                                // from the contacts app. An action matching neither just finishes.
                                if (strings[9].equals(action)) {
                                    startActivity(Conversation.createIntent(contact));
                                    if (!aborted) {
                                        break openTarget;
                                    }
                                }
                                if (strings[7].equals(action)) {
                                    App.startVoipCall(contact, this, CallSource.ANDROID_CONTACTS_APPLICATION);
                                }
                            }
                            // The activity finishes after starting a target, and the cursor is
                            // closed on both the normal path and the exception path.
                            finish();
                        } finally {
                            dataCursor.close();
                        }
                        return;
                    }
                }
            }
            Log.e(strings[10] + getIntent());
            finish();
        }
    }

    /**
     * Package-level entry point to the private openContactFromIntent.
     */
    static void handleIntentFor(ProfileActivity activity) {
        activity.openContactFromIntent();
    }

    @Override
    protected void onStoreLoaded() {
        if (App.syncEnabled) {
            // Only a task in RUNNING status blocks a new one. A finished or still pending task is
            // replaced by a fresh SyncTask.
            if (loadTask != null && loadTask.getStatus() == AsyncTask.Status.RUNNING) {
                return;
            }
            loadTask = new SyncTask(this);
            TaskRunner.execute(loadTask, new Void[0]);
            // With sync on, the contact is not opened here. When aborted is set, it is also opened
            // right away.
            if (!PerformSyncManager.aborted) {
                return;
            }
        }
        openContactFromIntent();
    }

    @Override
    public void onCreate(Bundle bundle) {
        boolean aborted = PerformSyncManager.aborted;
        super.onCreate(bundle);
        Log.i(strings[4]);
        // Passing null means no context or callback is given to the loader. If the load fails, the
        // activity ends.
        if (!WhatsAppLibLoader.loadNativeLibs(null)) {
            Log.i(strings[2]);
            finish();
        } else if (App.currentUser != null && App.getSavedVersion(this) == 3) {
            if (!App.messageSender.isActive()) {
                String externalStorageState = Environment.getExternalStorageState();
                checkStorage:
                {
                    // A storage state that matches neither strings[1] nor strings[0] shows dialog
                    // 107 and stops here.
                    if (!externalStorageState.equals(strings[1]) && !externalStorageState.equals(strings[0])) {
                        showDialog(107);
                        if (!aborted) {
                            break checkStorage;
                        }
                    }
                    int pending = App.messageSender.getPendingCount();
                    Log.i(strings[3] + pending);
                    // Pending messages show dialog 105 first. With none, the inherited
                    // onVerifyRequested is called with false.
                    if (pending > 0) {
                        showDialog(105);
                        if (aborted) {
                            onVerifyRequested(false);
                        }
                    } else {
                        onVerifyRequested(false);
                    }
                }
                // When the sender is inactive, this path ends here. onStoreLoaded runs directly
                // only when the sender is already active, or when aborted is set.
                if (!aborted) {
                    return;
                }
            }
            onStoreLoaded();
        } else {
            App.showToast(this, R.string.finish_registration_first, 1);
            finish();
        }
    }

    static {
        // Decodes the obfuscated string constants.
        String[] result = new String[11];
        String source = "";
        int step = -1;
        String[] target = result;
        int index = 0;
        // Step -1, the default branch, writes index 0, and each step k from 0 to 9 writes index k
        // + 1. For example, step 4 writes index 5. Step 9 publishes all eleven entries and exits.
        while (true) {
            char[] chars = source.toCharArray();
            int length = chars.length;
            for (int i = 0; length > i; i++) {
                char c = chars[i];
                int key;
                switch (i % 5) {
                    case 0:
                        key = 66;
                        break;
                    case 1:
                        key = 50;
                        break;
                    case 2:
                        key = 101;
                        break;
                    case 3:
                        key = 41;
                        break;
                    default:
                        key = 41;
                        break;
                }
                // Each char is XORed with its index's key. Indexes ending in 3 and 4 both use 41,
                // so 8 % 5 = 3 gives key 41 and 9 % 5 = 4 gives key 41.
                chars[i] = (char) (key ^ c);
            }
            String decoded = yo.ApplyYou(new String(chars).intern());
            switch (step) {
                case 0:
                    target[index] = decoded;
                    source = "";
                    index = 2;
                    target = result;
                    step = 1;
                    continue;
                case 1:
                    target[index] = decoded;
                    source = "";
                    index = 3;
                    target = result;
                    step = 2;
                    continue;
                case 2:
                    target[index] = decoded;
                    source = "";
                    index = 4;
                    target = result;
                    step = 3;
                    continue;
                case 3:
                    target[index] = decoded;
                    index = 5;
                    target = result;
                    source = "";
                    step = 4;
                    continue;
                case 4:
                    target[index] = decoded;
                    index = 6;
                    source = "";
                    step = 5;
                    target = result;
                    continue;
                case 5:
                    target[index] = decoded;
                    index = 7;
                    source = "";
                    step = 6;
                    target = result;
                    continue;
                case 6:
                    target[index] = decoded;
                    index = 8;
                    source = "";
                    step = 7;
                    target = result;
                    continue;
                case 7:
                    target[index] = decoded;
                    index = 9;
                    source = "";
                    step = 8;
                    target = result;
                    continue;
                case 8:
                    target[index] = decoded;
                    index = 10;
                    source = "";
                    step = 9;
                    target = result;
                    continue;
                case 9:
                    target[index] = decoded;
                    strings = result;
                    break;
                default:
                    target[index] = decoded;
                    source = "";
                    index = 1;
                    target = result;
                    step = 0;
                    continue;
            }
            break;
        }
    }
}
