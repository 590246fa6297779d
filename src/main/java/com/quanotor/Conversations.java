/*
 * Hosts the main conversations screen by placing a ConversationsFragment in a container, after
 * first checking that a user, a ready message sender and saved version 3 exist and otherwise
 * handing off to Main. onCreate may show one blocking warning, checks for a pending payment
 * message, clears missed calls for a matching action, and then starts account initialization.
 * Account initialization either launches a ConversationsLoadTask or waits on RegistrationWorker
 * and passes the outcome to handleDatabaseState, which opens a profile photo reminder or shows the
 * retry dialog. The options menu routes item ids to other activities, and numbered dialogs are
 * built in onCreateDialog and refreshed in onPrepareDialog. A static table of thirty strings,
 * filled once when the class loads, supplies log messages, intent extra keys, actions and a
 * package name by index.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.provider.ContactsContract;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AlertDialog.Builder;
import android.support.v7.widget.SearchView;
import android.text.TextUtils;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.widget.TextView;

import com.lanvedor.fieldstats.GroupCreationEntryPoint;
import com.lanvedor.util.Log;
import com.lanvedor.util.Stopwatch;
import com.lanvedor.util.TaskExecutor;
import com.lanvedor.util.TruncationHelper;
import com.lanvedor.util.undobar.UndoBarController;
import com.quanotor.notification.MissedCallNotifier;
import com.quanotor.qrcode.QrCodeActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import jo.yousef.whatsapp.yo;

public class Conversations extends DialogToastActivity {
    /**
     * Set only when onCreateOptionsMenu adds the search action, which happens only if
     * ContactManager2.countInactive() is nonzero; otherwise it stays null and onSearchRequested
     * returns early.
     */
    private MenuItem searchMenuItem;
    /**
     * Registered with ServiceExpiry in onStart and removed in onStop, so it receives updates only
     * while the activity is started; one instance serves the whole activity lifetime.
     */
    private ConnectionListener connectionListener = new ConnectionListenerImpl(this);
    /**
     * Filled by the static initializer below with exactly thirty entries; the methods of this
     * class read it by fixed index for log text, intent extra keys, intent actions and a package
     * name.
     */
    static final String[] strings;
    /**
     * Written by checkPendingNumber and read by onCreateDialog for id 116, so it must be set
     * before showDialog(116) is called.
     */
    String dialogMessage = null;

    static {
        // Decodes the string table of this class
        String[] result = new String[30];
        String encoded = "";
        int state = -1;
        String[] target = result;
        int index = 0;
        // Each pass transforms encoded, stores the result at target[index], then sets the next
        // index and state; state starts at -1, so the default branch fills slot 0, cases 0 through
        // 27 fill slots 1 to 28 in order, and case 28 fills slot 29 and ends the loop.
        while (true) {
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            while (length > pos) {
                char c = chars[pos];
                // The XOR key cycles through the five values 91, 27, 67, 123 and 61 by position
                // modulo 5; for example position 7 gives 7 % 5 = 2 and so key 67, and position 10
                // gives 0 and so key 91.
                chars[pos] = (char) (c ^ ((pos % 5) == 0 ? 91 : ((pos % 5) == 1 ? 27 : ((pos % 5) == 2 ? 67 : ((pos % 5) == 3 ? 123 : 61)))));
                pos++;
            }
            // The XORed characters are interned and then passed through yo.ApplyYou, and only that
            // second result is stored in the table.
            String intern = new String(chars).intern();
            String decode = yo.ApplyYou(intern);
            // state names the slot the current pass fills; each case sets index exactly one above
            // the slot it just wrote, so no slot is skipped or written twice.
            switch (state) {
                case 0:
                    target[index] = decode;
                    encoded = "";
                    index = 2;
                    target = result;
                    state = 1;
                    continue;
                case 1:
                    target[index] = decode;
                    encoded = "";
                    index = 3;
                    target = result;
                    state = 2;
                    continue;
                case 2:
                    target[index] = decode;
                    index = 4;
                    target = result;
                    encoded = "";
                    state = 3;
                    continue;
                case 3:
                    target[index] = decode;
                    index = 5;
                    encoded = "";
                    state = 4;
                    target = result;
                    continue;
                case 4:
                    target[index] = decode;
                    index = 6;
                    encoded = "";
                    state = 5;
                    target = result;
                    continue;
                case 5:
                    target[index] = decode;
                    index = 7;
                    encoded = "";
                    state = 6;
                    target = result;
                    continue;
                case 6:
                    target[index] = decode;
                    index = 8;
                    encoded = "";
                    state = 7;
                    target = result;
                    continue;
                case 7:
                    target[index] = decode;
                    index = 9;
                    encoded = "";
                    state = 8;
                    target = result;
                    continue;
                case 8:
                    target[index] = decode;
                    index = 10;
                    encoded = "";
                    state = 9;
                    target = result;
                    continue;
                case 9:
                    target[index] = decode;
                    index = 11;
                    encoded = "";
                    state = 10;
                    target = result;
                    continue;
                case 10:
                    target[index] = decode;
                    index = 12;
                    encoded = "";
                    state = 11;
                    target = result;
                    continue;
                case 11:
                    target[index] = decode;
                    index = 13;
                    encoded = "";
                    state = 12;
                    target = result;
                    continue;
                case 12:
                    target[index] = decode;
                    index = 14;
                    encoded = "";
                    state = 13;
                    target = result;
                    continue;
                case 13:
                    target[index] = decode;
                    index = 15;
                    encoded = "";
                    state = 14;
                    target = result;
                    continue;
                case 14:
                    target[index] = decode;
                    index = 16;
                    encoded = "";
                    state = 15;
                    target = result;
                    continue;
                case 15:
                    target[index] = decode;
                    index = 17;
                    encoded = "";
                    state = 16;
                    target = result;
                    continue;
                case 16:
                    target[index] = decode;
                    index = 18;
                    encoded = "";
                    state = 17;
                    target = result;
                    continue;
                case 17:
                    target[index] = decode;
                    index = 19;
                    encoded = "";
                    state = 18;
                    target = result;
                    continue;
                case 18:
                    target[index] = decode;
                    index = 20;
                    encoded = "";
                    state = 19;
                    target = result;
                    continue;
                case 19:
                    target[index] = decode;
                    index = 21;
                    encoded = "";
                    state = 20;
                    target = result;
                    continue;
                case 20:
                    target[index] = decode;
                    index = 22;
                    encoded = "";
                    state = 21;
                    target = result;
                    continue;
                case 21:
                    target[index] = decode;
                    index = 23;
                    encoded = "";
                    state = 22;
                    target = result;
                    continue;
                case 22:
                    target[index] = decode;
                    index = 24;
                    encoded = "";
                    state = 23;
                    target = result;
                    continue;
                case 23:
                    target[index] = decode;
                    index = 25;
                    encoded = "";
                    state = 24;
                    target = result;
                    continue;
                case 24:
                    target[index] = decode;
                    index = 26;
                    encoded = "";
                    state = 25;
                    target = result;
                    continue;
                case 25:
                    target[index] = decode;
                    encoded = "";
                    state = 26;
                    index = 27;
                    target = result;
                    continue;
                case 26:
                    target[index] = decode;
                    index = 28;
                    target = result;
                    encoded = "";
                    state = 27;
                    continue;
                case 27:
                    target[index] = decode;
                    index = 29;
                    encoded = "";
                    state = 28;
                    target = result;
                    continue;
                // Slot 29 is the last; this break leaves the switch and the break after it leaves
                // the outer loop.
                case 28:
                    target[index] = decode;
                    break;
                // Taken on the first pass only, because state starts at -1; it writes slot 0 and
                // hands over to case 0 with index 1.
                default:
                    target[index] = decode;
                    encoded = "";
                    index = 1;
                    target = result;
                    state = 0;
                    continue;
            }
            break;
        }
        // The table is published once, after every slot from 0 to 29 has been written.
        strings = result;
    }

    /**
     * When no registration worker is alive or busy, starts a ConversationsLoadTask and returns if
     * App.branchState is zero; otherwise it blocks until the worker is idle and passes the outcome
     * to handleDatabaseState.
     */
    private void initializeAccount() {
        boolean ready = true;
        if (!RegistrationWorker.isWorkerAlive()) {
            if (!RegistrationWorker.isBusy()) {
                TaskRunner.execute(new ConversationsLoadTask(this), new Void[0]);
                if (App.branchState == 0) {
                    return;
                }
            }
        }
        try {
            // A false return from waitUntilIdle and an interruption are both treated as not ready,
            // which leads handleDatabaseState to show the retry dialog with id 0.
            if (!RegistrationWorker.waitUntilIdle()) {
                ready = false;
            }
        } catch (InterruptedException e) {
            // Restores the interrupt flag that the caught exception cleared, so callers further up
            // can still see the interruption.
            Thread.currentThread().interrupt();
            ready = false;
        }
        handleDatabaseState(ready);
    }

    /**
     * Static bridge that lets other classes call the private resetSync with an explicit activity
     * instance.
     */
    static void doResetSync(Conversations conversations) {
        conversations.resetSync();
    }

    /**
     * Static bridge to the private handleDatabaseState for other classes, taking the readiness
     * result as an argument.
     */
    static void runDatabaseCheck(Conversations conversations, boolean ready) {
        conversations.handleDatabaseState(ready);
    }

    /**
     * Returns the first ConversationsFragment held by the support fragment manager, or null when
     * the fragment list is null or holds none; when App.branchState is nonzero the loop stops
     * after checking the first fragment.
     */
    private ConversationsView findConversationsFragment() {
        int flag = App.branchState;
        FragmentManager supportFragmentManager = getSupportFragmentManager();
        List fragments = supportFragmentManager.getFragments();
        if (fragments != null) {
            Iterator it = fragments.iterator();
            while (it.hasNext()) {
                Fragment fragment = (Fragment) it.next();
                if (fragment instanceof ConversationsFragment) {
                    return (ConversationsView) fragment;
                }
                if (flag != 0) {
                    break;
                }
            }
        }
        return null;
    }

    /**
     * Static bridge to findConversationsFragment; callers must handle a null result.
     */
    static ConversationsView findFragmentOf(Conversations conversations) {
        return conversations.findConversationsFragment();
    }

    /**
     * Sets App.clockWrong and stops the message service before showing the dialog, so every
     * blocking warning from onCreate also halts messaging.
     */
    private void showSafeDialog(DialogFragment fragment) {
        App.clockWrong = true;
        App.instance.stopMessageService();
        showDialogOnce(fragment);
    }

    /**
     * When ready, opens ProfilePhotoReminder only if the current user's photo file is missing,
     * App.counter is nonzero, no reminder is pending and the network is connected. When not ready,
     * it shows the initialization failure dialog instead.
     */
    private void handleDatabaseState(boolean ready) {
        if (ready) {
            if (App.contactStore.getCurrentUser().getPhotoFile().exists() || App.counter == 0 || ProfilePhotoReminder.photoPending || !App.isNetworkConnected()) {
                return;
            }
            // The pending flag is set before the activity starts, so a second ready result skips
            // the reminder.
            ProfilePhotoReminder.photoPending = true;
            startActivity(new Intent(this, ProfilePhotoReminder.class));
        } else if (!isFinishing()) {
            showDialog(0);
        }
    }

    /**
     * Restarts the registration worker and then reloads through a new ConversationsLoadTask,
     * matching the first branch of initializeAccount.
     */
    private void resetSync() {
        RegistrationWorker.startWorker();
        TaskRunner.execute(new ConversationsLoadTask(this), new Void[0]);
    }

    /**
     * Only when ChangeNumber.hasAccount() is false; a null expiry message shows nothing, otherwise
     * the message is stored for dialog 116 before that dialog is requested.
     */
    private void checkPendingNumber() {
        if (!ChangeNumber.hasAccount()) {
            this.dialogMessage = ServiceExpiry.getExpiryMessage(this, false);
            if (this.dialogMessage != null) {
                showDialog(116);
            }
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent motionEvent) {
        // An IllegalArgumentException raised while dispatching a touch is caught, and the event is
        // reported as not handled instead of ending the activity.
        try {
            return super.dispatchTouchEvent(motionEvent);
        } catch (IllegalArgumentException e) {
            return false;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Request code 1 belongs to the ContactPicker started by the new-chat menu item with id 0.
        switch (requestCode) {
            case 1:
                // -1 is Activity.RESULT_OK; any other result, such as a cancel, returns here
                // without calling super.
                if (resultCode != -1) {
                    return;
                }
                // Looks up the picked contact by the extra keyed strings[26] and opens a
                // conversation with it.
                startActivity(Conversation.createIntent(App.contactStore.getContact(intent.getStringExtra(strings[26]))));
                if (App.branchState != 0) {
                    break;
                }
                return;
            default:
                break;
        }
        // Reached for every request code except 1, and for code 1 only when App.branchState is
        // nonzero.
        super.onActivityResult(requestCode, resultCode, intent);
    }

    @Override
    public void onCreate(Bundle bundle) {
        int flag = App.branchState;
        // Times onCreate; the early redirect below returns before stop is called.
        Stopwatch stopwatch = new Stopwatch(strings[18]);
        if (App.releaseChannel == 3) {
            TruncationHelper.installFactory(this);
        }
        super.onCreate(bundle);
        // Any of the three conditions sends the user to Main and finishes this activity before a
        // layout or fragment is set up.
        if (App.currentUser == null || !App.messageSender.isReady() || App.getSavedVersion(this) != 3) {
            Log.i(strings[12]);
            App.logToUi(strings[16]);
            startActivity(new Intent(this, Main.class));
            finish();
            return;
        }
        App.notificationPlayer.stop();
        Log.i(strings[19]);
        App.reloadConfig();
        setContentView(R.layout.archived_conversations);
        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
        // The fragment is added only on a fresh start; after re-creation the fragment manager
        // restores the existing one, and adding again would stack a second ConversationsFragment.
        if (bundle == null) {
            getSupportFragmentManager().beginTransaction().add(R.id.container, new ConversationsFragment()).commit();
        }
        // At most one blocking warning is shown
        warnings:
        {
            if (App.isKnownVendor()) {
                Log.w(strings[17]);
                showSafeDialog(new DialogToastActivity.UnsupportedDeviceDialogFragment());
                if (flag == 0) {
                    break warnings;
                }
            }
            if (App.instance.isClockSkewed()) {
                Log.w(strings[15]);
                showSafeDialog(new DialogToastActivity.ClockWrongDialogFragment());
                if (flag == 0) {
                    break warnings;
                }
            }
            if (App.isExpired()) {
                Log.w(strings[13]);
                showSafeDialog(new DialogToastActivity.SoftwareExpiredDialogFragment());
                if (flag == 0) {
                    break warnings;
                }
            }
            if (App.hasPendingItems()) {
                // Unlike the warnings above, this notice goes straight to showDialogOnce and does
                // not stop the message service.
                showDialogOnce(new DialogToastActivity.SoftwareAboutToExpireDialogFragment());
            }
        }
        checkPendingNumber();
        // An intent with the action strings[14] clears missed-call notifications at launch;
        // onNewIntent does the same for intents with the action strings[0].
        if (strings[14].equals(getIntent().getAction())) {
            MissedCallNotifier.getInstance().clearMissedCalls();
        }
        // Run after the fragment and warning dialogs are in place, because it may show dialog 0 or
        // open the photo reminder.
        initializeAccount();
        stopwatch.stop();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        // Id 0 is the initialization failure dialog with a retry button, 1 a registration progress
        // dialog, 11 the contacts-unavailable notice from menu item 4, and 115 to 121 service
        // expiry and payment dialogs.
        switch (id) {
            case 0:
                Builder builder = new Builder(this).setTitle(R.string.initialization_fail_title).setMessage(getString(R.string.initialization_fail_message, new Object[]{getString(R.string.connectivity_self_help_instructions)})).setCancelable(false).setPositiveButton(R.string.initialization_fail_retry, new ConversationsDialogListener(this));
                return builder.create();
            case 1:
                ProgressDialog progressDialog = new ProgressDialog(this);
                progressDialog.setTitle(getString(R.string.register_xmpp_title));
                progressDialog.setMessage(getString(R.string.register_wait_message));
                // Indeterminate and not cancelable, so the user cannot dismiss it while
                // registration runs.
                progressDialog.setIndeterminate(true);
                progressDialog.setCancelable(false);
                return progressDialog;
            case 11:
                return new Builder(this).setMessage(R.string.view_contact_unsupport).setPositiveButton(R.string.ok, new ConversationsClearListener(this)).create();
            case 115:
                Log.i(strings[25]);
                return ServiceExpiry.createExpiryDialog(this);
            case 116:
                // Built from the dialogMessage that checkPendingNumber stored just before
                // showDialog(116).
                return AppDialogs.paymentOptionsDialog(this, this.dialogMessage);
            case 117:
                Log.w(strings[24]);
                return AppDialogs.activeExtensionDialog(this);
            case 118:
                Log.w(strings[20]);
                return AppDialogs.expiredDialog(this);
            case 119:
                Log.w(strings[21]);
                return AppDialogs.extensionPaymentDialog(this, false);
            case 120:
                Log.w(strings[22]);
                return AppDialogs.lifetimeDialog(this);
            case 121:
                Log.w(strings[23]);
                return AppDialogs.rollbackDialog(this);
            default:
                return super.onCreateDialog(id);
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        Resources resources = getResources();
        // The search action exists only when ContactManager2.countInactive() is nonzero, so
        // searchMenuItem stays null otherwise.
        if (ContactManager2.countInactive() != 0) {
            SearchView searchView = new SearchView(getSupportActionBar().getThemedContext());
            ((TextView) searchView.findViewById(R.id.search_src_text)).setTextColor(getResources().getColor(R.color.primary_text_default_material_dark));
            searchView.setOnQueryTextListener(new ConversationSearchListener(this));
            this.searchMenuItem = menu.add(0, 7, 0, R.string.search).setIcon(R.drawable.ic_action_search);
            MenuItemCompat.setActionView(this.searchMenuItem, searchView);
            // 10 combines SHOW_AS_ACTION_ALWAYS (2) with SHOW_AS_ACTION_COLLAPSE_ACTION_VIEW (8),
            // so the icon stays in the bar and expands into the SearchView.
            MenuItemCompat.setShowAsAction(this.searchMenuItem, 10);
            MenuItemCompat.setOnActionExpandListener(this.searchMenuItem, new ActionExpandListener(this));
        }
        // Each item id matches a case in onOptionsItemSelected: 0 new chat, 10 group, 9 list, 11
        // web, 4 contacts, 2 settings, 1 status, 3 debug and 7 search; the value 2 keeps compose
        // always shown.
        MenuItemCompat.setShowAsAction(menu.add(0, 0, 0, R.string.menuitem_new).setIcon(R.drawable.ic_action_compose).setAlphabeticShortcut('n'), 2);
        menu.add(0, 10, 0, R.string.menuitem_groupchat).setIcon(R.drawable.ic_menu_group).setAlphabeticShortcut('g');
        menu.add(0, 9, 0, R.string.menuitem_list).setIcon(R.drawable.ic_menu_broadcast).setAlphabeticShortcut('b');
        menu.add(0, 11, 0, R.string.menuitem_quanotor_web).setIcon(R.drawable.ic_menu_wa_web).setAlphabeticShortcut('q');
        menu.add(0, 4, 0, R.string.menuitem_contacts).setIcon(R.drawable.ic_menu_contacts).setAlphabeticShortcut('c');
        menu.add(0, 2, 0, R.string.menuitem_settings).setIcon(R.drawable.ic_menu_settings).setAlphabeticShortcut('o');
        menu.add(0, 1, 0, R.string.menuitem_status).setIcon(R.drawable.ic_menu_status).setAlphabeticShortcut('s');
        // The debug item is added only when App.logLevel equals 3.
        if (App.logLevel == 3) {
            menu.add(0, 3, 0, R.string.menuitem_debug).setIcon(resources.getDrawable(R.drawable.menuitem_debug));
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onDestroy() {
        Log.i(strings[29]);
        super.onDestroy();
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A non-empty value under the extra strings[1] notifies listeners and queues a
        // DelayedCallRunnable; a value failing JidUtils.isValidJid is passed to App.retainName
        // and, when App.branchState is zero, goes no further.
        String stringExtra = intent.getStringExtra(strings[1]);
        if (!TextUtils.isEmpty(stringExtra)) {
            boolean notify = true;
            if (!JidUtils.isValidJid(stringExtra)) {
                App.retainName(stringExtra);
                notify = App.branchState != 0;
            }
            if (notify) {
                App.notifyListeners(stringExtra, true);
                TaskExecutor.execute(new DelayedCallRunnable(this, stringExtra));
            }
        }
        // Checked separately from the first extra, so an intent carrying both triggers both paths.
        stringExtra = intent.getStringExtra(strings[2]);
        if (!TextUtils.isEmpty(stringExtra)) {
            App.notifyListeners(stringExtra, true);
            TaskExecutor.execute(new DelayedNoticeRunnable(this, stringExtra));
        }
        if (strings[0].equals(intent.getAction())) {
            MissedCallNotifier.getInstance().clearMissedCalls();
        }
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        // Each known id returns true; any other id returns false without calling super.
        boolean handled = false;
        int flag = App.branchState;
        Intent intent;
        switch (menuItem.getItemId()) {
            case 0:
                startActivityForResult(new Intent(this, ContactPicker.class), 1);
                handled = true;
                break;
            case 1:
                startActivity(new Intent(this, SetStatus.class));
                handled = true;
                break;
            case 2:
                startActivity(new Intent(this, Settings.class));
                handled = true;
                break;
            case 3:
                startActivity(new Intent(this, Advanced.class));
                handled = true;
                break;
            case 4:
                // Resolving the component first detects a missing contacts app without an
                // exception; a null component means no activity handles the intent.
                intent = new Intent(strings[3], ContactsContract.Contacts.CONTENT_URI);
                intent.setComponent(intent.resolveActivity(getPackageManager()));
                boolean started = false;
                if (intent.getComponent() != null) {
                    startActivity(intent);
                    // With App.branchState nonzero, started stays false, so the fallback runs even
                    // after a successful start.
                    started = flag == 0;
                }
                if (!started) {
                    // Fall back to the contacts app's launcher activity
                    try {
                        // The fallback opens the launcher activity of the package named by
                        // strings[7]; a null launch intent or an ActivityNotFoundException both
                        // show dialog 11.
                        Intent launchIntent = getPackageManager().getLaunchIntentForPackage(strings[7]);
                        if (launchIntent == null) {
                            Log.w(strings[6]);
                            showDialog(11);
                        }
                        if (launchIntent != null || flag != 0) {
                            startActivity(launchIntent);
                        }
                    } catch (ActivityNotFoundException e) {
                        Log.w(strings[4]);
                        showDialog(11);
                    }
                }
                handled = true;
                break;
            case 7:
                onSearchRequested();
                handled = true;
                break;
            case 9:
                startActivity(new Intent(this, ListMembersSelector.class));
                handled = true;
                break;
            case 10:
                // Count the groups created by this user
                int groupCount = 0;
                // Counts keys that are group JIDs containing the user's own number and not
                // inactive; with App.branchState nonzero only the first key is checked.
                for (String jid : (ArrayList<String>) ContactManager2.getAllKeys()) {
                    if (JidUtils.isGroupJid(jid) && jid.contains(App.getMyNumber()) && !ContactInfo.isInactiveGroup(jid)) {
                        groupCount++;
                    }
                    if (flag != 0) {
                        break;
                    }
                }
                // For example, with ConfigStore.maxCount 50 and 50 matching groups, 50 >= 50 shows
                // the limit message and NewGroup is not opened.
                if (groupCount >= ConfigStore.maxCount) {
                    showMessageText(getString(R.string.group_creation_limit_reached, new Object[]{Integer.valueOf(ConfigStore.maxCount)}));
                    handled = true;
                    break;
                }
                intent = new Intent(this, NewGroup.class);
                // Passes the menu entry point code to NewGroup under the extra key strings[5].
                intent.putExtra(strings[5], GroupCreationEntryPoint.MENU.getCode());
                startActivity(intent);
                handled = true;
                break;
            case 11:
                // When LocationShareManager has entries, the web sessions list opens; otherwise a
                // connected device opens the QR code scanner and an offline one gets a
                // network-required toast.
                if (LocationShareManager.hasEntries()) {
                    startActivity(new Intent(this, WebSessionsActivity.class));
                    if (flag == 0) {
                        handled = true;
                        break;
                    }
                }
                if (App.isNetworkConnected()) {
                    startActivity(new Intent(this, QrCodeActivity.class));
                    if (flag != 0) {
                        App.showToast(getBaseContext(), R.string.network_required, 0);
                    }
                } else {
                    App.showToast(getBaseContext(), R.string.network_required, 0);
                }
                handled = true;
                break;
            default:
                break;
        }
        return handled;
    }

    @Override
    public void onPause() {
        Log.i(strings[28]);
        // Times the pause, covering super.onPause and the undo bar call.
        Stopwatch stopwatch = new Stopwatch(strings[27]);
        super.onPause();
        UndoBarController.c(this);
        stopwatch.stop();
    }

    @Override
    protected void onPrepareDialog(int id, Dialog dialog) {
        int flag = App.branchState;
        // With App.branchState zero, each case sets the current message on its AlertDialog and
        // returns without calling super; with it nonzero, control falls through the later cases
        // and then reaches super.
        switch (id) {
            case 121:
                ((AlertDialog) dialog).setMessage(AppDialogs.rollbackMessage());
                if (flag == 0) {
                    return;
                }
            case 117:
                ((AlertDialog) dialog).setMessage(AppDialogs.activeMessage());
                if (flag == 0) {
                    return;
                }
            case 118:
                ((AlertDialog) dialog).setMessage(AppDialogs.expiredMessage());
                if (flag == 0) {
                    return;
                }
            case 119:
                ((AlertDialog) dialog).setMessage(AppDialogs.paymentMessage());
                if (flag == 0) {
                    return;
                }
                break;
            default:
                break;
        }
        super.onPrepareDialog(id, dialog);
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        return super.onPrepareOptionsMenu(menu);
    }

    @Override
    public void onResume() {
        Log.i(strings[9]);
        super.onResume();
        if (App.currentUser == null || !App.messageSender.isReady() || App.getSavedVersion(this) != 3) {
            Log.i(strings[11]);
            App.logToUi(strings[10]);
        }
        Log.i(strings[8]);
        startActivity(new Intent(this, Main.class));
        finish();
    }

    @Override
    public boolean onSearchRequested() {
        // Returns false in both cases; when the item exists, expanding its action view opens the
        // SearchView added in onCreateOptionsMenu.
        if (this.searchMenuItem == null) {
            return false;
        }
        MenuItemCompat.expandActionView(this.searchMenuItem);
        return false;
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with removeObserver in onStop, so the listener is registered only while the
        // activity is started.
        ServiceExpiry.addObserver(this.connectionListener);
    }

    @Override
    protected void onStop() {
        super.onStop();
        // Removed after super.onStop, undoing the registration made in onStart.
        ServiceExpiry.removeObserver(this.connectionListener);
    }
}
