/*
 * An Android screen for moving an existing account to a new phone number. It takes a country code
 * and number in two pairs of fields, checks them and formats them as the user types, then starts a
 * background request for that number with a stored or newly made key. When registration changes,
 * it rebinds messaging and resets the account's profile state. Static fields and package-level
 * accessors share state with helper callbacks. startNumberChange uses the country code and number
 * that a successful validateNumber stores in banReason and banDetails.
 */
package com.quanotor;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.messaging.MessageService;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

import java.io.IOException;

public class ChangeNumber extends EnterPhoneNumber {

    /**
     * Static, so it outlives any one instance of the screen; it is read and written only through
     * getDriveService and setDriveService.
     */
    private static GoogleDriveService driveService;
    /**
     * Bound to the main looper, so messages posted to it run on the UI thread even when they are
     * sent from the background request.
     */
    private static Handler mainHandler = new ChangeNumberHandler(Looper.getMainLooper());
    public static Runnable mainRunnable = new ChangeNumberRunnable();
    /**
     * Static copies of the country code and numbers, so a new instance of the screen (for example
     * after rotation) sees the values an earlier one left. onCreate, onRestoreInstanceState and
     * the setters all overwrite countryCode.
     */
    private static String pendingCode, pendingNumber, countryCode, savedPhone;
    /**
     * These two callbacks are handed to RequestCodeTask in startNumberChange. One handles the
     * success path and the other the failure path of the request.
     */
    private Runnable successCallback = new AccountSyncRunnable(this);
    private Runnable failureCallback = new ResetAndVerifyTask(this);
    /**
     * Holder for the first pair of country-code and phone fields. The second pair lives in the
     * inherited verifier field; both are built in onCreate, and every lifecycle method after that
     * assumes they are not null.
     */
    private TextWatcherHolder primaryFields;
    public static ProgressListener protocolCallback = new ErrorCodeHandler();

    private Handler handler3 = new ChangeNumberHandler2(this);
    private TextCallback listener = new ChangeNumberListener(this);
    private ProgressListener registrationListener = new RegistrationListenerImpl(this);

    /**
     * Fixed table of 47 entries filled by the static block below. The class uses its entries as
     * log text, SharedPreferences file names and keys, and Bundle keys, always by index.
     */
    private static final String[] strings2 = new String[47];

    // Decodes the string table one entry per pass; j tracks the entry being stored.
    static {
        // Each pass XORs the working string's characters with a key that cycles every five
        // characters, then passes the result to an external helper. The helper's return value is
        // stored at index i. The switch on j moves i forward by one, so the table fills from index
        // 0 up to index 46.
        String[] decoded = strings2;
        String str = "";
        int i = 0;
        // j starts at -1, so the first pass falls to the default case, which stores index 0 and
        // sets i to 1 and j to 0. Case n then stores index n + 1.
        int j = -1;
        for (;;) {
            char[] chars = str.toCharArray();
            for (int m = 0; m < chars.length; m++) {
                int k;
                // The key depends only on the character's position modulo 5. For example,
                // positions 0, 5 and 10 use 64, and positions 1, 6 and 11 use '6'.
                switch (m % 5) {
                    case 0:
                        k = 64;
                        break;
                    case 1:
                        k = '6';
                        break;
                    case 2:
                        k = '8';
                        break;
                    case 3:
                        k = ')';
                        break;
                    case 4:
                    default:
                        k = '8';
                }
                chars[m] = ((char) (chars[m] ^ k));
            }
            str = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // Each case except 45 resets the working string and continues. Case 45 stores the last
            // entry, index 46, and then falls through to the break after the switch, which ends
            // the loop.
            switch (j) {
                case 0:
                    decoded[i] = str;
                    str = "";
                    i = 2;
                    j = 1;
                    continue;
                case 1:
                    decoded[i] = str;
                    str = "";
                    i = 3;
                    j = 2;
                    continue;
                case 2:
                    decoded[i] = str;
                    str = "";
                    i = 4;
                    j = 3;
                    continue;
                case 3:
                    decoded[i] = str;
                    str = "";
                    i = 5;
                    j = 4;
                    continue;
                case 4:
                    decoded[i] = str;
                    str = "";
                    i = 6;
                    j = 5;
                    continue;
                case 5:
                    decoded[i] = str;
                    str = "";
                    i = 7;
                    j = 6;
                    continue;
                case 6:
                    decoded[i] = str;
                    str = "";
                    i = 8;
                    j = 7;
                    continue;
                case 7:
                    decoded[i] = str;
                    str = "";
                    i = 9;
                    j = 8;
                    continue;
                case 8:
                    decoded[i] = str;
                    str = "";
                    i = 10;
                    j = 9;
                    continue;
                case 9:
                    decoded[i] = str;
                    str = "";
                    i = 11;
                    j = 10;
                    continue;
                case 10:
                    decoded[i] = str;
                    str = "";
                    i = 12;
                    j = 11;
                    continue;
                case 11:
                    decoded[i] = str;
                    str = "";
                    i = 13;
                    j = 12;
                    continue;
                case 12:
                    decoded[i] = str;
                    str = "";
                    i = 14;
                    j = 13;
                    continue;
                case 13:
                    decoded[i] = str;
                    str = "";
                    i = 15;
                    j = 14;
                    continue;
                case 14:
                    decoded[i] = str;
                    str = "";
                    i = 16;
                    j = 15;
                    continue;
                case 15:
                    decoded[i] = str;
                    str = "";
                    i = 17;
                    j = 16;
                    continue;
                case 16:
                    decoded[i] = str;
                    str = "";
                    i = 18;
                    j = 17;
                    continue;
                case 17:
                    decoded[i] = str;
                    str = "";
                    i = 19;
                    j = 18;
                    continue;
                case 18:
                    decoded[i] = str;
                    str = "";
                    i = 20;
                    j = 19;
                    continue;
                case 19:
                    decoded[i] = str;
                    str = "";
                    i = 21;
                    j = 20;
                    continue;
                case 20:
                    decoded[i] = str;
                    str = "";
                    i = 22;
                    j = 21;
                    continue;
                case 21:
                    decoded[i] = str;
                    str = "";
                    i = 23;
                    j = 22;
                    continue;
                case 22:
                    decoded[i] = str;
                    str = "";
                    i = 24;
                    j = 23;
                    continue;
                case 23:
                    decoded[i] = str;
                    str = "";
                    i = 25;
                    j = 24;
                    continue;
                case 24:
                    decoded[i] = str;
                    str = "";
                    i = 26;
                    j = 25;
                    continue;
                case 25:
                    decoded[i] = str;
                    str = "";
                    i = 27;
                    j = 26;
                    continue;
                case 26:
                    decoded[i] = str;
                    str = "";
                    i = 28;
                    j = 27;
                    continue;
                case 27:
                    decoded[i] = str;
                    str = "";
                    i = 29;
                    j = 28;
                    continue;
                case 28:
                    decoded[i] = str;
                    str = "";
                    i = 30;
                    j = 29;
                    continue;
                case 29:
                    decoded[i] = str;
                    str = "";
                    i = 31;
                    j = 30;
                    continue;
                case 30:
                    decoded[i] = str;
                    str = "";
                    i = 32;
                    j = 31;
                    continue;
                case 31:
                    decoded[i] = str;
                    str = "";
                    i = 33;
                    j = 32;
                    continue;
                case 32:
                    decoded[i] = str;
                    str = "";
                    i = 34;
                    j = 33;
                    continue;
                case 33:
                    decoded[i] = str;
                    str = "";
                    i = 35;
                    j = 34;
                    continue;
                case 34:
                    decoded[i] = str;
                    str = "";
                    i = 36;
                    j = 35;
                    continue;
                case 35:
                    decoded[i] = str;
                    str = "";
                    i = 37;
                    j = 36;
                    continue;
                case 36:
                    decoded[i] = str;
                    str = "";
                    i = 38;
                    j = 37;
                    continue;
                case 37:
                    decoded[i] = str;
                    str = "";
                    i = 39;
                    j = 38;
                    continue;
                case 38:
                    decoded[i] = str;
                    str = "";
                    i = 40;
                    j = 39;
                    continue;
                case 39:
                    decoded[i] = str;
                    str = "";
                    i = 41;
                    j = 40;
                    continue;
                case 40:
                    decoded[i] = str;
                    str = "";
                    i = 42;
                    j = 41;
                    continue;
                case 41:
                    decoded[i] = str;
                    str = "";
                    i = 43;
                    j = 42;
                    continue;
                case 42:
                    decoded[i] = str;
                    str = "";
                    i = 44;
                    j = 43;
                    continue;
                case 43:
                    decoded[i] = str;
                    str = "";
                    i = 45;
                    j = 44;
                    continue;
                case 44:
                    decoded[i] = str;
                    str = "";
                    i = 46;
                    j = 45;
                    continue;
                case 45:
                    decoded[i] = str;
                    // Once the table is full, the shared static session values start out null
                    // before any instance is created.
                    countryCode = null;
                    savedPhone = null;
                    pendingCode = null;
                    pendingNumber = null;
                    driveService = null;
                    break;
                default:
                    decoded[i] = str;
                    str = "";
                    i = 1;
                    j = 0;
                    continue;
            }
            break;
        }
    }

    /**
     * Package-level accessors and setters let helper classes outside this class read and change
     * its private static and instance state. Each setter returns the value it assigned, so a
     * caller can assign and use the value in one expression.
     */
    static String setPendingNumber(String value) {
        pendingNumber = value;
        return value;
    }

    static String getPendingNumber() {
        return pendingNumber;
    }

    static Handler getMainHandler() {
        return mainHandler;
    }

    static Handler getHandler(ChangeNumber activity) {
        return activity.handler3;
    }

    static GoogleDriveService getDriveService() {
        return driveService;
    }

    static String getPendingCode() {
        return pendingCode;
    }

    static GoogleDriveService setDriveService(GoogleDriveService service) {
        driveService = service;
        return service;
    }

    static String setCountryCode(String value) {
        countryCode = value;
        return value;
    }

    static String setSavedPhone(String value) {
        savedPhone = value;
        return value;
    }

    static void startNumberChange(ChangeNumber activity) {
        activity.startNumberChange();
    }

    static String setPendingCode(String value) {
        pendingCode = value;
        return value;
    }

    static ProgressListener getRegistrationListener(ChangeNumber activity) {
        return activity.registrationListener;
    }

    static String getCountryCode() {
        return countryCode;
    }

    static String getSavedPhone() {
        return savedPhone;
    }

    static TextCallback getListener(ChangeNumber activity) {
        return activity.listener;
    }

    static TextWatcherHolder getFields(ChangeNumber activity) {
        return activity.primaryFields;
    }

    static void bindFieldWatcher(ChangeNumber activity, String cc, TextWatcherHolder fields) {
        activity.bindFieldWatcher(cc, fields);
    }

    static boolean validateNumber(ChangeNumber activity, String cc, String phone, TextWatcherHolder fields) {
        return activity.validateNumber(cc, phone, fields);
    }

    /**
     * Activates the saved account on this device. If there is no saved account, or it does not
     * belong to the current user, it only finishes the given activity. Otherwise it sets the
     * current user and checks the stored identity key against the account id. It then clears the
     * persisted flag, the key file, the cache file and the stored code before starting messaging.
     */
    public static void startSession(Activity activity) {
        Log.i(strings2[6]);
        App.Me user = App.loadSavedMe();
        if (!App.isMe(user)) {
            activity.finish();
            return;
        }
        App.currentUser = user;
        byte[] key = IntegrityGuard.readIdKey(user.jabber_id);
        IntegrityGuard.verifyKeyFor(key, user.jabber_id);
        VerifyNumber.persistBoolean(false);
        IntegrityGuard.deleteKeyFile();
        App.deleteCacheFile();
        clearStoredCode(App.instance);
        // If flushing the outgoing queue succeeds, the queue is reset, the message service is
        // bound and messaging starts here. The method returns early only when debugFlag is 0. In
        // every other case it reaches the startMessaging call at the end.
        if (App.messageSender.flushQueue()) {
            Log.i(strings2[7]);
            App.messageSender.resetQueue();
            App.bindMessageService(App.instance);
            MessageService.startMessaging(App.instance);
            App.checkMessagingState();
            if (App.debugFlag == 0) return;
        }
        MessageService.startMessaging(App.instance);
    }

    /**
     * Called after a number change. It pushes pending updates, resets the block-list sync time,
     * and clears the current user's contact name and both version counters to 0. It then restarts
     * messaging with the flag set to true, and clears forceSync before that restart.
     */
    public static void resetAfterChange(Context context) {
        App.sendUpdates();
        BlockListManager.resetSyncTime();
        JidUtils.saveFlag(true);
        Contact meContact = App.contactStore.getCurrentUser();
        meContact.resetName();
        meContact.setVersions(0, 0);
        App.forceSync = false;
        MessageService.startMessagingWithFlag(context, true);
    }

    /**
     * Replaces the phone formatter on one field pair with a formatter for the region that the
     * country code maps to. The first try only logs that region, and a lookup failure there is
     * logged without stopping the method.
     */
    private void bindFieldWatcher(String cc, TextWatcherHolder fields) {
        try {
            Log.i(strings2[11] + cc + strings2[12] + IntArrayParser.getRegionCode(cc));
        } catch (IOException e) {
            Log.e(strings2[15] + cc + strings2[9] + e.toString());
        }
        try {
            // The old watcher is removed before the new one is added. Without this, switching
            // country codes would stack formatters that each rewrite the same text.
            if (fields.changeWatcher != null) {
                fields.searchEditText.removeTextChangedListener(fields.changeWatcher);
            }
            fields.changeWatcher = new PhoneFormatWatcher(IntArrayParser.getRegionCode(cc));
            fields.searchEditText.addTextChangedListener(fields.changeWatcher);
        } catch (IOException e) {
            Log.logErrorWithCause(strings2[13] + cc + strings2[14], e);
        } catch (NullPointerException e) {
            Log.logErrorWithCause(strings2[10], e);
        }
    }

    /**
     * commit writes synchronously and returns false on failure. The failure is only logged and the
     * caller is not told.
     */
    public static void clearStoredCode(Context context) {
        SharedPreferences.Editor edit = context.getSharedPreferences(strings2[41], 0).edit();
        edit.remove(strings2[40]);
        if (!edit.commit()) Log.e(strings2[42]);
    }

    /**
     * Returns -1 when no timestamp has been saved, so callers can tell "never saved" apart from
     * any real time value.
     */
    public static long getSavedTimestamp(Context context) {
        return context.getSharedPreferences(strings2[17], 0).getLong(strings2[16], -1);
    }

    /**
     * Returns null when nothing is stored. onPause relies on this to decide whether there is a
     * stored number to clear.
     */
    public static String getStoredNumber(Context context) {
        return context.getSharedPreferences(strings2[4], 0).getString(strings2[5], null);
    }

    public static void clearStoredNumber(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(strings2[28], Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = prefs.edit();
        editor.remove(strings2[29]);
        if (!editor.commit()) {
            Log.e(strings2[30]);
        }
    }

    /**
     * Stores the country code and number joined with no separator. For example, "44" and
     * "7700900123" are stored as "447700900123".
     */
    public static void saveNumber(Context context, String cc, String phone) {
        String str = strings2[45];
        SharedPreferences.Editor edit = context.getSharedPreferences(str, 0).edit();
        edit.putString(strings2[46], "" + cc + phone);
        if (!edit.commit()) Log.e(strings2[44]);
    }

    /**
     * Stores the given time under its own key. startNumberChange passes the service expiry value
     * here before the request starts.
     */
    public static void saveTimestamp(Context context, long timestamp) {
        SharedPreferences.Editor edit = context.getSharedPreferences(strings2[32], 0).edit();
        edit.putLong(strings2[34], timestamp);
        if (!edit.commit()) Log.e(strings2[33]);
    }

    /**
     * True whenever a saved account record exists at all. Unlike startSession, it does not check
     * whether that record belongs to the current user.
     */
    public static boolean hasAccount() {
        App.Me me = App.loadSavedMe();
        if (me == null) {
            boolean simpleBool = false;
            return simpleBool;
        }
        boolean simpleBool = true;
        return simpleBool;
    }

    /**
     * Turns RegisterPhone's result code into a message and moves focus to the field at fault. Code
     * 1 means valid. Codes 2 and 3 point at the country code, and 3 also clears it. Codes 4 to 7
     * point at the phone field. Any other code fails without a message. On success the country
     * code and national number are kept in banReason and banDetails for startNumberChange.
     */
    private boolean validateNumber(String cc, String phone, TextWatcherHolder fields) {
        int validCode = RegisterPhone.validatePhoneNumber(cc, phone);
        boolean isValid = true;
        switch (validCode) {
            case 1:
                break;
            case 2:
                showMessage(R.string.register_bad_cc_length);
                isValid = false;
                fields.editText.requestFocus();
                break;
            case 3:
                showMessage(R.string.register_bad_cc_valid);
                isValid = false;
                fields.editText.setText("");
                fields.editText.requestFocus();
                break;
            case 4:
                showMessage(R.string.register_empty_phone);
                isValid = false;
                fields.searchEditText.requestFocus();
                break;
            case 5:
                showMessageText(getString(R.string.register_bad_phone_too_short, fields.text));
                isValid = false;
                fields.searchEditText.requestFocus();
                break;
            case 6:
                showMessageText(getString(R.string.register_bad_phone_too_long, fields.text));
                isValid = false;
                fields.searchEditText.requestFocus();
                break;
            case 7:
                showMessageText(getString(R.string.register_bad_phone, fields.text));
                isValid = false;
                fields.searchEditText.requestFocus();
                break;
            default:
                isValid = false;
                break;
        }
        if (isValid) {
            // Integer.parseInt throws on non-digit text. This line runs only after the validator
            // has returned 1 for this country code.
            int i = Integer.parseInt(cc);
            // Characters matching the table's pattern are removed before the national-number
            // lookup. If that lookup throws, the stripped string is kept as it is.
            String str = phone.replaceAll(strings2[26], "");
            try {
                str = IntArrayParser.getNationalNumber(i, str);
            } catch (IOException e) {
                Log.logErrorWithCause(strings2[24], e);
            }
            Log.i(strings2[27] + cc + strings2[25] + str);
            this.banReason = cc;
            this.banDetails = str;
        }
        return isValid;
    }

    /**
     * Starts the number change request in the background with successCallback
     * and failureCallback.
     */
    private void startNumberChange() {
        if (isFinishing()) {
            Log.i(strings2[43]);
            return;
        }
        // The pending message and timestamp are cleared and the screen is marked unregistered
        // before a new request starts. A later result is then judged only against this request.
        pendingMessage2 = null;
        pendingTimestamp = 0;
        setRegistered(false);
        App.storeToken(App.instance, appendRandomDigits(pendingMessage2));
        // The per-number key is looked up by the normalized full number. If there is none, a new
        // AES key is generated and sealed to disk, so a retry for the same number reuses the same
        // key.
        String formatted = App.normalizeNumber(this.banReason + this.banDetails);
        byte[] key = IntegrityGuard.readKeyFor(formatted);
        if (key == null) {
            key = IntegrityGuard.generateAesKey();
            IntegrityGuard.sealAndPersist(key, formatted);
        }
        saveTimestamp(App.instance, ServiceExpiry.expiration);
        // The task gets the country code, the number, the key and a null fourth slot as byte
        // arrays. getBytes uses the platform's default charset.
        TaskRunner.execute(new RequestCodeTask(this, this.successCallback, this.failureCallback),
                new byte[][] {this.banReason.getBytes(), this.banDetails.getBytes(), key, null});
    }

    @Override
    protected void onRegistrationChanged(boolean retry) {
        App.saveAuthPair(this, this.banReason, this.banDetails);
        if ((retry) && (this.paused)) {
            notifyVerified();
        }
        App.Me s = App.loadMe(this);
        String pref = App.getSavedToken(App.instance);
        s.jabber_id = pref;
        boolean verified = s.jabber_id != null;
        Log.checkCondition(verified);
        if (!App.isMe(s)) {
            finish();
            return;
        }
        // currentUser is set before the message service is bound and keys are loaded, so those
        // steps see the new account.
        App.currentUser = s;
        App.bindMessageService(getApplication());
        App.loadKeys();
        MessageService.startMessaging(App.instance);
        App.markConnected();
        // Saves the state value 3 and deletes the install file before resetAfterChange clears the
        // profile state. The screen then closes.
        App.storeInt(this, 3);
        IntegrityGuard.deleteInstallFile();
        resetAfterChange(this);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(strings2[19]);
        super.onCreate(savedInstanceState);
        // The home button is handled in onOptionsItemSelected, where it finishes the screen.
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowCustomEnabled(true);
        View contents = ViewInflater.inflate(getLayoutInflater(), R.layout.change_number, null, false,
                new int[] {R.id.registration_fields, R.id.registration_new_fields});
        setContentView(contents);
        primaryFields = new TextWatcherHolder();
        verifier = new TextWatcherHolder();
        primaryFields.editText = ((EditText) findViewById(R.id.registration_cc));
        verifier.editText = ((EditText) findViewById(R.id.registration_new_cc));
        primaryFields.searchEditText = ((EditText) findViewById(R.id.registration_phone));
        verifier.searchEditText = ((EditText) findViewById(R.id.registration_new_phone));
        // Only the primary pair gets length limits: at most 3 characters for the country code and
        // 17 for the phone number.
        InputFilter[] filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(3);
        primaryFields.editText.setFilters(filters);
        filters = new InputFilter[1];
        filters[0] = new InputFilter.LengthFilter(17);
        primaryFields.searchEditText.setFilters(filters);
        // The network's country code, when one is known, is turned into a calling code and used to
        // prefill both country-code fields further down. If the lookup fails, it is only logged
        // and countryCode keeps its previous static value.
        String str = App.telephonyManager.getNetworkCountryIso();
        if (str != null) try {
            str = IntArrayParser.getCountryCodeForIso(str);
            countryCode = str;
        } catch (IOException e) {
            Log.e(strings2[22]);
        }
        primaryFields.editText.addTextChangedListener(new ChangeNumberTextWatcher(this, primaryFields));
        verifier.editText.addTextChangedListener(new ChangeNumberTextWatcher(this, verifier));
        primaryFields.searchEditText.requestFocus();
        {
            // Cursor positions are stored as digit counts before the cursor, so they still hold
            // after the formatter adds or removes separators. selectionEnd holds the phone field's
            // count and selectionStart holds the country-code field's count.
            int i = RegisterPhone.countDigitsBeforeCursor(primaryFields.searchEditText);
            primaryFields.selectionEnd = i;
            i = RegisterPhone.countDigitsBeforeCursor(primaryFields.editText);
            primaryFields.selectionStart = i;
        }
        {
            int i = RegisterPhone.countDigitsBeforeCursor(verifier.searchEditText);
            verifier.selectionEnd = i;
            i = RegisterPhone.countDigitsBeforeCursor(verifier.editText);
            verifier.selectionStart = i;
        }
        {
            ChangeNumberVerifyListener cb = new ChangeNumberVerifyListener(this);
            ActionBar actionBar = getSupportActionBar();
            String text = getString(R.string.done).toUpperCase();
            ActionBarHelper.createActionButton(this, actionBar, text, cb);
        }
        if (countryCode != null) {
            primaryFields.editText.setText(countryCode);
            verifier.editText.setText(countryCode);
        }
        // Both pairs get a formatter for the region that the primary pair's country code maps to.
        // This happens only if that holder already has non-empty text.
        str = primaryFields.text;
        if ((str != null) && (str.length() > 0)) {
            try {
                Log.i(strings2[20] + str + strings2[21] + IntArrayParser.getRegionCode(str));
            } catch (IOException e) {
                Log.logErrorWithCause(strings2[23] + str + strings2[18], e);
            }
            bindFieldWatcher(str, primaryFields);
            bindFieldWatcher(str, verifier);
        }
        // The stored number is loaded into formattedNumber. onPause checks it to decide whether to
        // save the current pair or clear the stored one.
        formattedNumber = getStoredNumber(this);
        registered = this.isRegistered();
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Object dialog = null;
        switch (id) {
            // Id 1 is an indeterminate progress dialog that cannot be cancelled, so it stays up
            // until code closes it.
            case 0x1 /*1*/:
                ProgressDialog pDialog = new ProgressDialog(this);
                pDialog.setMessage(getString(R.string.register_connecting));
                pDialog.setIndeterminate(true);
                pDialog.setCancelable(false);
                dialog = pDialog;
                break;
            case 0x2 /*2*/:
                AlertDialog aDialog = new AlertDialog.Builder(this).setMessage(R.string.change_number_new_country_code_suggestion).setPositiveButton(R.string.btn_continue,
                        new ChangeNumberClickListener(this)).create();
                dialog = aDialog;
                break;
            // Id 109 offers a button to check the service status, plus a cancel button. Any id not
            // handled here goes to the superclass.
            case 0x6d /*109*/:
                aDialog = new AlertDialog.Builder(this).setMessage(R.string.register_try_again_later).setPositiveButton(R.string.check_system_status, new OpenUrlDialogListener(this)).setNegativeButton(R.string.cancel,
                        new DismissChangeNumberListener(this)).create();
                dialog = aDialog;
                break;
        }
        if (dialog == null) {
            dialog = super.onCreateDialog(id);
        }
        return (Dialog) dialog;
    }

    @Override
    protected void onDestroy() {
        Log.i(strings2[31]);
        super.onDestroy();
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        switch (menuItem.getItemId()) {
            // The home arrow finishes the screen. Any other item returns false without reaching
            // the superclass.
            case android.R.id.home:
                finish();
                return true;
        }
        return false;
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(strings2[39]);
        // Saves each field's cursor as a digit count, so onResume can put it back after
        // reformatting.
        int i = RegisterPhone.countDigitsBeforeCursor(primaryFields.searchEditText);
        primaryFields.selectionEnd = i;
        i = RegisterPhone.countDigitsBeforeCursor(primaryFields.editText);
        primaryFields.selectionStart = i;
        i = RegisterPhone.countDigitsBeforeCursor(verifier.searchEditText);
        verifier.selectionEnd = i;
        i = RegisterPhone.countDigitsBeforeCursor(verifier.editText);
        verifier.selectionStart = i;
        // If the screen still holds a number, it is saved from banReason and banDetails. Otherwise
        // any stored number is removed, so a stale number does not come back on the next visit.
        String str = getStoredNumber(this);
        if (this.formattedNumber != null) {
            saveNumber(this, this.banReason, this.banDetails);
        } else if (str != null) {
            clearStoredNumber(this);
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
        // Writes the restored values into the shared statics and into this instance's code and
        // number fields.
        countryCode = savedInstanceState.getString(strings2[37]);
        savedPhone = savedInstanceState.getString(strings2[38]);
        this.banReason = savedInstanceState.getString(strings2[35]);
        this.banDetails = savedInstanceState.getString(strings2[36]);
    }

    @Override
    public void onResume() {
        super.onResume();
        // Only the primary country-code field is refilled from the static value before each
        // field's cursor is restored from its saved digit count.
        if (countryCode != null) {
            primaryFields.editText.setText(countryCode);
        }
        RegisterPhone.setCursorSafely(primaryFields.editText, primaryFields.selectionStart);
        RegisterPhone.setCursorSafely(primaryFields.searchEditText, primaryFields.selectionEnd);
        RegisterPhone.setCursorSafely(verifier.editText, verifier.selectionStart);
        RegisterPhone.setCursorSafely(verifier.searchEditText, verifier.selectionEnd);
        Log.i(strings2[8]);
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Saves the shared statics and this instance's code and number fields. These are the same
        // four values that onRestoreInstanceState reads back.
        outState.putCharSequence(strings2[3], countryCode);
        outState.putCharSequence(strings2[1], savedPhone);
        outState.putCharSequence(strings2[0], this.banReason);
        outState.putCharSequence(strings2[2], this.banDetails);
    }
}
