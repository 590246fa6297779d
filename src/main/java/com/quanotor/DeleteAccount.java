/*
 * Screen where the user enters a country code, country and phone number on the way to deleting the
 * account. onCreate inflates the layout, seeds the country code from the network's country ISO and
 * attaches a text watcher and click listeners built by helper classes. It also shows or hides the
 * paid-service and Drive backup warnings. The country code and saved number are static, so they
 * outlive this instance; the country name is kept per instance. onActivityResult applies a chosen
 * country and re-formats the phone field, onPause records cursor positions as digit counts, and
 * onResume puts the texts and cursors back.
 */
package com.quanotor;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvedor.fieldstats.UiUsageType;
import com.lanvedor.util.Log;
import com.quanotor.gdrive.GoogleDriveService;
import com.quanotor.protocol.ProgressListener;
import com.quanotor.protocol.TextCallback;

import java.io.IOException;

public class DeleteAccount extends DialogToastActivity {
    /**
     * Filled once by the static initializer; every log message in this class is built from its
     * entries by index.
     */
    private static final String[] strings;

    /**
     * Static, so a value set by one instance (or through setCountryCode) is still there when a
     * later instance runs onCreate or onResume.
     */
    private static String countryCode = null;
    private static String savedNumber = null;

    private String countryName;

    /**
     * Package-private so helper classes in the package can read and set it; nothing in this class
     * changes it.
     */
    boolean inProgress = false;

    /**
     * The handler and both listeners are built when the instance is constructed, each holding this
     * activity, and reach helper code through the static getters below.
     */
    private Handler handler = new DeleteAccountHandler(this);
    private TextCallback connectionListener = new DeleteAccountJidListener(this);
    private ProgressListener requestListener = new DeleteAccountCallback(this);
    /**
     * Digit count before the cursor in the country code field, saved in onPause and restored in
     * onResume; set to -1 after a country result arrives.
     */
    private int ccSelection;
    /**
     * Built in onCreate and attached again at the end of every onActivityResult call; getCcWatcher
     * exposes it to helper classes.
     */
    private TextWatcher ccWatcher;
    EditText ccInput;
    EditText countryInput;
    EditText phoneInput;
    /**
     * Same scheme as ccSelection, but for the phone field; onActivityResult turns a -1 here into
     * Integer.MAX_VALUE before onResume hands it to setCursorSafely.
     */
    private int phoneSelection;
    /**
     * Replaced on each applyPhoneFormat call; the old watcher is detached first, so only one
     * formatter stays on the phone field.
     */
    private TextWatcher phoneWatcher;

    // Decodes the obfuscated string table.
    static {
        // Eighteen slots, filled one per pass of the loop below, in order from slot 0 to slot 17.
        String[] as = new String[18];
        int i = 0;
        int j = -1;
        String[] strs = as;
        String s = "";
        // The loop has no other exit than the labelled break in the final case, which runs only
        // after every slot is filled.
        decode:
        do {
            char[] chars = s.toCharArray();
            int k = chars.length;
            for (int l = 0; k > l; l++) {
                char c = chars[l];
                byte key;
                // The XOR key cycles through five values by position: a character at position 7
                // uses 7 % 5 = 2, so key 41.
                switch (l % 5) {
                    case 0:
                        key = 19;
                        break;

                    case 1:
                        key = 92;
                        break;

                    case 2:
                        key = 41;
                        break;

                    case 3:
                        key = 71;
                        break;

                    default:
                        key = 24;
                        break;
                }
                // XOR with the same key is its own inverse, so applying it again restores the
                // input character.
                chars[l] = (char) (c ^ key);
            }

            String s1 = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
            // j is a step counter starting at -1: the default branch fills slot 0, cases 0 to 15
            // fill slots 1 to 16, and case 16 fills slot 17.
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
                    i = 12;
                    s = "";
                    j = 11;
                    as = strs;
                    break;

                case 11: // '\013'
                    as[i] = s1;
                    i = 13;
                    s = "";
                    j = 12;
                    as = strs;
                    break;

                case 12: // '\f'
                    as[i] = s1;
                    i = 14;
                    s = "";
                    j = 13;
                    as = strs;
                    break;

                case 13: // '\r'
                    as[i] = s1;
                    i = 15;
                    s = "";
                    j = 14;
                    as = strs;
                    break;

                case 14: // '\016'
                    as[i] = s1;
                    i = 16;
                    s = "";
                    j = 15;
                    as = strs;
                    break;

                case 15: // '\017'
                    as[i] = s1;
                    i = 17;
                    s = "";
                    j = 16;
                    as = strs;
                    break;

                case 16: // '\020'
                    as[i] = s1;
                    // The static final field is assigned only here, after the last slot is
                    // written, so readers never see a partly filled table.
                    strings = as;
                    break decode;

                // Reached only on the first pass, because j starts at -1 and every later case
                // moves it to a value from 0 to 16.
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

    /**
     * Static bridge that lets helper classes reach this private listener; the other static getters
     * and setters below work the same way.
     */
    static TextCallback getConnectionListener(DeleteAccount deleteAccount) {
        return deleteAccount.connectionListener;
    }

    static String getCountryCode() {
        return countryCode;
    }

    static void applyPhoneFormatTo(DeleteAccount deleteAccount, String country) {
        deleteAccount.applyPhoneFormat(country);
    }

    /**
     * Looks up the region code for a country name twice: once to log it, and once to build a new
     * PhoneFormatWatcher for the phone field.
     */
    private void applyPhoneFormat(String country) {
        try {
            Log.i((new StringBuilder()).append(strings[1]).append(country).append(strings[6]).append(IntArrayParser.getRegionCode(country)).toString());
        }
        catch (IOException e) {
            Log.e((new StringBuilder()).append(strings[3]).append(country).append(strings[4]).append(e.toString()).toString());
        }
        try {
            // The old watcher is detached before a new one is added, so typing is not formatted
            // twice.
            if (phoneWatcher != null)
                phoneInput.removeTextChangedListener(phoneWatcher);
            phoneWatcher = new PhoneFormatWatcher(IntArrayParser.getRegionCode(country));
            phoneInput.addTextChangedListener(phoneWatcher);
        }
        catch (IOException e) {
            Log.logErrorWithCause((new StringBuilder()).append(strings[7]).append(country).append(strings[5]).toString(), e);
        }
        catch (NullPointerException e) {
            Log.logErrorWithCause(strings[2], e);
        }
    }

    static String getSavedNumber() {
        return savedNumber;
    }

    static String getCountryName(DeleteAccount deleteAccount) {
        return deleteAccount.countryName;
    }

    /**
     * Returns its argument, so callers can set the value and use it in a single expression;
     * setCountryCode does the same.
     */
    static String setSavedNumber(String number) {
        savedNumber = number;
        return number;
    }

    static Handler getHandler(DeleteAccount deleteAccount) {
        return deleteAccount.handler;
    }

    static String setCountryCode(String code) {
        countryCode = code;
        return code;
    }

    static ProgressListener getRequestListener(DeleteAccount deleteAccount) {
        return deleteAccount.requestListener;
    }

    static TextWatcher getCcWatcher(DeleteAccount deleteAccount) {
        return deleteAccount.ccWatcher;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Acts only on request code 0 with result code -1 (Activity.RESULT_OK); both extras come
        // from the returned intent.
        if (requestCode == 0 && resultCode == -1) {
            try {
                countryCode = data.getStringExtra(strings[10]);
                countryName = data.getStringExtra(strings[9]);
                ccInput.setText(countryCode);
                countryInput.setText(countryName);
                // Formatting is chosen from the country name just received, not from the country
                // code.
                applyPhoneFormat(countryName);
                if (phoneSelection == -1)
                    phoneSelection = 0x7fffffff;
            } catch (NullPointerException npe) {
                throw npe;
            }
            ccSelection = -1;
        }
        // Runs for every call, cancelled or not, so the country code watcher is attached again
        // whenever a result comes back.
        ccInput.addTextChangedListener(ccWatcher);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        Log.i(strings[15]);
        super.onCreate(savedInstanceState);
        View mainLayout;


        CallStats.logEvent(UiUsageType.DELETE_ACCOUNT);

        ActionBar actionBar = getSupportActionBar();
        actionBar.setDisplayHomeAsUpEnabled(true);

        LayoutInflater layoutInflater = getLayoutInflater();

        int layoutResId = R.layout.delete_account;
        // The extra id array passes the registration fields id to the inflater helper together
        // with the layout.
        mainLayout = ViewInflater.inflate(layoutInflater, layoutResId, null, false, new int[] { R.id.registration_fields });
        setContentView(mainLayout);

        ccInput = (EditText) findViewById(R.id.registration_cc);
        countryInput = (EditText) findViewById(R.id.registration_country);
        phoneInput = (EditText) findViewById(R.id.registration_phone);

        TextView textView;
        textView = (TextView) findViewById(R.id.register_phone_country);

        String countryText = getString(R.string.register_phone_country);
        textView.setText(countryText.toUpperCase());

        TextView textView2 = (TextView) findViewById(R.id.register_phone_country_code);
        String countryCodeText = getString(R.string.register_phone_country_code);
        textView2.setText(countryCodeText.toUpperCase());

        TextView textView3 = (TextView) findViewById(R.id.delete_account_instructions);
        Object[] args = new Object[1];
        args[0] = getString(R.string.settings_delete_account);
        // The settings label is put into the instructions text as its only format argument.
        String formattedInstruction = getString(R.string.delete_account_instructions, args);
        textView3.setText(formattedInstruction);

        InputFilter[] ccFilters = new InputFilter[1];
        // The country code field accepts at most 3 characters and the phone field at most 17.
        ccFilters[0] = new android.text.InputFilter.LengthFilter(3);
        ccInput.setFilters(ccFilters);

        InputFilter[] phoneFilters = new InputFilter[1];
        phoneFilters[0] = new android.text.InputFilter.LengthFilter(17);
        phoneInput.setFilters(phoneFilters);

        // If the ISO is null or the lookup fails, countryCode keeps whatever value it already
        // holds, which may come from an earlier instance.
        String networkCountry = App.telephonyManager.getNetworkCountryIso();
        if (networkCountry != null) {
            try {
                countryCode = IntArrayParser.getCountryCodeForIso(networkCountry);
            } catch (IOException ioException) {
                Log.e(strings[13]);
            } catch (NullPointerException npe) {
                throw npe;
            }
        }


        // The watcher is attached before the setText call further down, so filling in the country
        // code also triggers it.
        this.ccWatcher = new DeleteAccountTextWatcher(this);
        ccInput.addTextChangedListener(ccWatcher);
        OnClickListener onClickListener = new DeleteAccountCountryClickListener(this);
        countryInput.setOnClickListener(onClickListener);

        // The phone field gets focus before the cursor positions are first recorded, so both
        // selections have a value even before the first onPause.
        phoneInput.requestFocus();
        this.phoneSelection = RegisterPhone.countDigitsBeforeCursor(phoneInput);
        this.ccSelection = RegisterPhone.countDigitsBeforeCursor(ccInput);

        View changeNumberOption = findViewById(R.id.delete_account_change_number_option);
        DeleteAccountChangeNumberListener changeNumberClickListener = new DeleteAccountChangeNumberListener(this);
        changeNumberOption.setOnClickListener(changeNumberClickListener);

        Button submitButton = (Button) findViewById(R.id.registration_submit);
        DeleteAccountClickListener submitListener = new DeleteAccountClickListener(this);
        submitButton.setOnClickListener(submitListener);
        if (countryCode != null) {
            ccInput.setText(countryCode);
        }

        String currentText = countryInput.getText().toString();
        if (currentText != null) {
            try {

                // An empty country field leaves phone formatting off until a country is chosen.
                if (currentText.length() > 0) {
                    try {
                        Log.i((new StringBuilder()).append(strings[14]).append(currentText).append(strings[16]).append(IntArrayParser.getRegionCode(currentText)).toString());
                    }
                    catch (IOException e) {
                        Log.logErrorWithCause((new StringBuilder()).append(strings[12]).append(currentText).append(strings[11]).toString(), e);
                    }
                    applyPhoneFormat(currentText);
                }
            } catch (NullPointerException npe) {
                throw npe;
            }
        }

        // A status of -1 makes it read the stored value; any nonzero result shows the paid warning
        // (0 is View.VISIBLE).
        int serviceStatus = ServiceExpiry.status;
        if (serviceStatus == -1) {
            serviceStatus = ServiceExpiry.readDay();
        }
        if (serviceStatus != 0) {
            findViewById(R.id.delete_account_paid_warning).setVisibility(0);
        }

        // The Drive warning stays visible only when backup is enabled and an account name is set;
        // the early return skips hiding it, and in every other case it is hidden (8 is View.GONE).
        boolean hasDriveAccount = GoogleDriveService.isBackupEnabled();
        if (hasDriveAccount) {
            if (GoogleDriveService.getAccountName() != null) {
                return;
            }
        }
        View gdriveAccountWarning = findViewById(R.id.delete_gdrive_account_warning);
        gdriveAccountWarning.setVisibility(8);
    }

    @Override
    protected Dialog onCreateDialog(int id) {
        Dialog dialog;
        switch (id) {
            // Id 1 is a progress dialog the user cannot dismiss, and id 109 offers a system-status
            // check or a cancel; any other id goes to the superclass.
            case 1:
                ProgressDialog newDialog = new ProgressDialog(this);
                dialog = newDialog;
                String formattedMessage = getString(R.string.register_connecting);
                newDialog.setMessage(formattedMessage);
                newDialog.setIndeterminate(true);
                newDialog.setCancelable(false);
                break;

            case 109:

                AlertDialog.Builder builder = new AlertDialog.Builder(this);
                builder.setMessage(R.string.register_try_again_later);
                CheckSystemStatusClickListener statusClickListener = new CheckSystemStatusClickListener(this);
                builder.setPositiveButton(R.string.check_system_status, statusClickListener);
                DeleteAccountListener listener = new DeleteAccountListener(this);
                AlertDialog builtDialog = builder.setNegativeButton(R.string.cancel, listener).create();
                dialog = builtDialog;
                break;

            default:
                dialog = super.onCreateDialog(id);
                break;
        }
        return dialog;
    }

    @Override
    protected void onDestroy() {
        Log.i(strings[17]);
        // Drops queued messages with what = 4, so the handler does not act on this activity after
        // it is destroyed.
        handler.removeMessages(4);
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        // Positions are stored as counts of digits before the cursor rather than raw offsets.
        phoneSelection = RegisterPhone.countDigitsBeforeCursor(phoneInput);
        ccSelection = RegisterPhone.countDigitsBeforeCursor(ccInput);
        Log.i(strings[8]);
    }

    @Override
    public void onResume() {
        super.onResume();
        try {
            // Texts are restored before the cursors, because setText moves the cursor and would
            // otherwise override the restored position.
            if (countryCode != null) {
                ccInput.setText(countryCode);
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        try {
            if (countryName != null) {
                countryInput.setText(countryName);
            }
        } catch (NullPointerException npe) {
            throw npe;
        }

        // Puts the cursors back from the counts saved in onPause, or from the values
        // onActivityResult set.
        RegisterPhone.setCursorSafely(ccInput, ccSelection);
        RegisterPhone.setCursorSafely(phoneInput, phoneSelection);
        Log.i(strings[0]);
    }
}
