/*
 * Runs the phone-number step of registration. It collects a country code and a national number,
 * saves and restores that input across pause and resume in the activity's preferences, and
 * suggests a correction when the typed number looks one edit away from the SIM's line number.
 * onCreate builds the TextWatcherHolder in verifier, and onResume, onPause and most helpers read
 * it, so onCreate must run first. Country choices come back through onActivityResult, which
 * reattaches the formatting watcher for the chosen region. Dialog ids 21, 22 and 23 show number
 * confirmation, an unrecoverable error and a ban notice; onRegistrationChanged closes the screen
 * once registration state changes.
 */
package com.quanotor;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.text.Editable;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.StyleSpan;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvedor.util.Log;

import java.io.IOException;

/**
 * Extends EnterPhoneNumber. The inherited fields banReason and banDetails hold the country code
 * and the national number: the country-code field is filled from banReason, and dialogs 21 and 23
 * format banReason with banDetails.
 */
public class RegisterPhone extends EnterPhoneNumber {

    /**
     * Every preference key, log prefix, regex and menu title below is read from this table by
     * index, and the table is filled once in the static initializer.
     */
    private static final String[] strings6;
    /**
     * Static, so the value is shared by every instance of the screen. It is set through
     * setCodeRequested and is one of the flags that let buildNumberHint go past its early return.
     */
    private static boolean codeRequested;
    /**
     * Static like codeRequested. validateAndSubmit clears it at the start of each check, and
     * setCancelRequested is the only code that sets it.
     */
    private static boolean cancelRequested;
    private int attemptCount;
    private Runnable retryRunnable;
    private boolean undercardShown;
    /**
     * Scroll view of the registration form; onCreate finds it by id.
     */
    protected ScrollView scrollView;
    /**
     * Undercard that shows a typo suggestion. onCreate starts it INVISIBLE, and hideMistypedText
     * fades it out and hides it again.
     */
    protected TextView mistypedText;
    /**
     * Set through setResultPending. onActivityResult clears it for request code 0, whatever the
     * result code.
     */
    private boolean resultPending;
    private String countryName;
    private Dialog dialog;
    /**
     * Starts at 30, and hideMistypedText puts it back to 30. Each new suggestion therefore counts
     * down from the same value.
     */
    private int countdownSeconds = 30;
    /**
     * Set in onCreate from an intent extra and used once by the next onResume, which clears it.
     * While it is set, the phone field is emptied instead of refilled from preferences.
     */
    private boolean launchedFromLink = false;
    private boolean numberUnverified = false;
    private boolean waitingForCall = false;

    // Decodes the obfuscated string table.
    static {
        // Builds 92 entries. Each character is XORed with one of five key values, picked by its
        // position modulo 5, and the result then goes through an external transform and is
        // interned.
        String[] decoded = new String[92];
        for (int index = 0; index < decoded.length; index++) {
            String encoded = "";
            char[] chars = encoded.toCharArray();
            for (int iterator = 0; iterator < chars.length; iterator++) {
                int keyToUse;
                switch (iterator % 5) {
                    case 0:
                        keyToUse = 85;
                        break;
                    case 1:
                        keyToUse = 75;
                        break;
                    case 2:
                        keyToUse = 126;
                        break;
                    case 3:
                        keyToUse = 49;
                        break;
                    default:
                        keyToUse = 98;
                        break;
                }
                chars[iterator] = (char) (keyToUse ^ chars[iterator]);
            }
            decoded[index] = jo.yousef.whatsapp.yo.ApplyYou(new String(chars).intern());
        }
        strings6 = decoded;
        codeRequested = false;
        cancelRequested = false;
    }

    /**
     * Handles options item 0. It reports the formatted number with a prefix when one exists. When
     * App.debugFlag is zero it returns there; otherwise, or when there is no formatted number, it
     * reports the fixed strings6[66] text.
     */
    private void logCurrentNumber() {
        if (formattedNumber != null) {
            super.handleNumberError(strings6[67] + formattedNumber);
            if (App.debugFlag == 0) {
                return;
            }
        }
        super.handleNumberError(strings6[66]);
    }

    private String buildNumberHint(int i, String s, String s1) {
        boolean flag = true;
        // Returns at once unless the SIM reports a line number and at least one of codeRequested,
        // cancelRequested, numberUnverified or a resolved correction is present.
        String s2 = App.telephonyManager.getLine1Number();
        String s3 = resolveFullNumber(s1, s);
        boolean j = s3 != null;
        if (s2 == null || (!codeRequested && !cancelRequested && !j && !numberUnverified)) {
            return "";
        }
        String line1 = s2.replaceAll(strings6[58], "");
        String typed = s1.replaceAll(strings6[59], "");
        // flag stays true only if no correction was resolved and the last six digits of the typed
        // and SIM numbers agree. countMismatches returns -1 when either string is shorter than six
        // characters, and that also clears flag.
        if (j || countMismatches(typed, line1, 6) != 0) {
            flag = false;
        }
        // The branches below are picked by i (30, 31 or 32) together with waitingForCall,
        // numberUnverified and flag.
        if (i == 30 && waitingForCall) {
            if (numberUnverified && flag) {
                return "";
            }
            if (flag && codeRequested) {
                return "";
            }
            return "";
        }
        if (i == 30 && j) {
            return "";
        }
        if (i == 31) {
            return !numberUnverified ? "" : "";
        }
        if (i == 32 && !flag) {
            return numberUnverified ? "" : "";
        }
        return "";
    }

    // Places the cursor after the given number of digits.
    private static void setCursorAfterDigits(EditText edittext, int i) {
        int k = App.debugFlag;
        String s = edittext.getText().toString();
        int j = 0;
        // Walks the text and counts down i on each ASCII digit, so punctuation added by formatting
        // does not use up the count. Example: in "(555) 12" with i = 4, the loop stops after the
        // "1" and the cursor goes to index 7.
        while (j < s.length() && i > 0) {
            if (s.charAt(j) <= '9' && s.charAt(j) >= '0') {
                i--;
            }
            j++;
            if (k != 0) {
                break;
            }
        }
        edittext.setSelection(j);
    }

    /**
     * Turns a byte array into text by formatting each byte with the strings6[54] pattern. A null
     * array gives the fixed strings6[55] string.
     */
    private static String toHex(byte[] bs) {
        int debug = App.debugFlag;
        if (bs == null) {
            return strings6[55];
        }
        StringBuilder builder = new StringBuilder();
        for (byte b : bs) {
            builder.append(String.format(strings6[54], Byte.valueOf(b)));
            if (debug != 0) {
                break;
            }
        }
        return builder.toString();
    }

    private static byte[] fromHex(String hex) {
        if (TextUtils.isEmpty(hex)) {
            return null;
        }
        // Reads two hex characters per byte, so an odd-length input drops its last character.
        // Example: "0aff" gives the bytes 10 and -1. A non-hex pair makes Integer.parseInt throw
        // NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    /**
     * Logs the region code for the given country name, then replaces the phone field's
     * PhoneTextWatcher with one for that region, so that only one formatter is attached.
     */
    private void attachCodeWatcher(String s) {
        try {
            Log.i(strings6[64] + s + strings6[65] + IntArrayParser.getRegionCode(s));
        } catch (IOException ioexception) {
            Log.logErrorWithCause(strings6[63] + s + strings6[61], ioexception);
        }
        try {
            // The old watcher is removed before the region lookup on the next line. If that lookup
            // throws IOException, the field is left with no formatter, and verifier.numberWatcher
            // still points to the detached one.
            if (verifier.numberWatcher != null) {
                verifier.searchEditText.removeTextChangedListener(verifier.numberWatcher);
            }
            verifier.numberWatcher = new PhoneTextWatcher(this, this, IntArrayParser.getRegionCode(s));
            verifier.searchEditText.addTextChangedListener(verifier.numberWatcher);
        } catch (IOException ioexception) {
            Log.logErrorWithCause(strings6[60], ioexception);
        } catch (NullPointerException nullpointerexception) {
            Log.logErrorWithCause(strings6[62], nullpointerexception);
        }
    }

    private void savePhoneNumber() {
        // Mode 0 is the activity's private preferences. commit writes synchronously, and a false
        // result is only logged as a warning.
        SharedPreferences.Editor editor = getPreferences(0).edit();
        try {
            editor.putString(strings6[76], banReason);
            if (!editor.commit())
                Log.w(strings6[77]);
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }
    }

    private String loadSavedNumber() {
        return getPreferences(0).getString(strings6[78], "");
    }

    private void saveSelectedCountry() {
        SharedPreferences.Editor editor = getPreferences(0).edit();
        try {
            editor.putString(strings6[56], banDetails);
            if (!editor.commit())
                Log.w(strings6[57]);
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }
    }

    private String loadCountryCode() {
        return getPreferences(0).getString(strings6[51], "");
    }

    /**
     * Clears the in-progress registration: errorCode goes back to 7 and is saved through
     * onVerificationReset, the stored number and pending message are cleared, and the registered
     * flag is set to false.
     */
    private void resetRegistration() {
        Log.i(strings6[79]);
        errorCode = 7;
        onVerificationReset();
        savePhoneNumber("");
        pendingMessage2 = null;
        pendingTimestamp = 0L;
        setRegistered(false);
        // pendingMessage2 was just set to null, so fromHex returns null and a null backup key is
        // saved.
        App.saveBackupKey(App.instance, fromHex(pendingMessage2));
        App.storeName(App.instance, null);
    }

    /**
     * These package-level static accessors give other classes access to this activity's private
     * state. Each setter returns the value it stores.
     */
    static void savePhoneNumberOf(RegisterPhone registerphone) {
        registerphone.savePhoneNumber();
    }

    static String getSavedNumber(RegisterPhone registerphone) {
        return registerphone.loadSavedNumber();
    }

    static void saveSelectedCountryOf(RegisterPhone registerphone) {
        registerphone.saveSelectedCountry();
    }

    static String getCountryName(RegisterPhone registerphone) {
        return registerphone.countryName;
    }

    static String getCountryCode(RegisterPhone registerphone) {
        return registerphone.loadCountryCode();
    }

    static void resetRegistrationOf(RegisterPhone registerphone) {
        registerphone.resetRegistration();
    }

    static void attachCodeWatcherOf(RegisterPhone registerphone, String s) {
        registerphone.attachCodeWatcher(s);
    }

    static boolean setResultPending(RegisterPhone registerphone, boolean flag) {
        registerphone.resultPending = flag;
        return flag;
    }

    static boolean isResultPending(RegisterPhone registerphone) {
        return registerphone.resultPending;
    }

    static int getAttemptCount(RegisterPhone registerphone) {
        return registerphone.attemptCount;
    }

    static int setAttemptCount(RegisterPhone registerphone, int i) {
        registerphone.attemptCount = i;
        return i;
    }

    static boolean isUndercardShown(RegisterPhone registerphone) {
        return registerphone.undercardShown;
    }

    static int getCountdownSeconds(RegisterPhone registerphone) {
        return registerphone.countdownSeconds;
    }

    static boolean setWaitingForCall(RegisterPhone registerphone, boolean flag) {
        registerphone.waitingForCall = flag;
        return flag;
    }

    static boolean setCodeRequested(boolean flag) {
        codeRequested = flag;
        return flag;
    }

    static int setCountdownSeconds(RegisterPhone registerphone, int i) {
        registerphone.countdownSeconds = i;
        return i;
    }

    static boolean setUndercardShown(RegisterPhone registerphone, boolean flag) {
        registerphone.undercardShown = flag;
        return flag;
    }

    static Runnable getRetryRunnable(RegisterPhone registerphone) {
        return registerphone.retryRunnable;
    }

    static Dialog setConfirmDialog(RegisterPhone registerphone, Dialog confirmDialog) {
        registerphone.dialog = confirmDialog;
        return confirmDialog;
    }

    static Dialog getConfirmDialog(RegisterPhone registerphone) {
        return registerphone.dialog;
    }

    // Counts differing characters among the last i characters of both strings.
    protected static int countMismatches(String s, String s1, int i) {
        // With App.debugFlag nonzero, the do-while body runs only once.
        int j = App.debugFlag;
        int k = -1;
        if (s != null && s1 != null) {
            // Returns -1 when either string is null or shorter than i, so callers that test for 0
            // treat those cases as a mismatch. Example: with i = 6, "5551234567" and "0001234567"
            // both end in "234567" and give 0.
            if (s.length() < i || s1.length() < i)
                return k;
            int l = s.length() - i;
            int i1 = s1.length() - i;
            k = 0;
            int j1 = 0;
            do {
                if (j1 >= i)
                    return k;
                if (s.charAt(l + j1) != s1.charAt(i1 + j1))
                    k++;
                j1++;
            } while (j == 0);
        }
        return k;
    }

    static boolean setCancelRequested(boolean flag) {
        cancelRequested = flag;
        return flag;
    }

    static int computeMatchIndex(String s, String s1, String s2) {
        return findMatchIndex(s, s1, s2);
    }

    // Returns the position in s2 where the digits of s start to differ from s1.
    private static int findMatchIndex(String s, String s1, String s2) {
        // l indexes the stripped strings and i indexes s2. s2 can contain characters that were
        // stripped from s1, so each character of s1 is searched for in s2.
        int l = 0;
        int j = App.debugFlag;
        String other = s1.replaceAll(strings6[91], "");
        String typed = s.replaceAll(strings6[90], "");
        // k is the length difference. When the typed digits are exactly one longer than s1, there
        // is no position to report and -1 is returned.
        int k = Math.abs(typed.length() - other.length());
        if (k == 1 && typed.length() > other.length())
            return -1;
        int i = 0;
        while (true) {
            // Compares typed and other one position at a time, and first moves i to where other's
            // current character appears in s2. Example: typed "1235", other "1245", s2 "12-45"
            // stops at the '4' and returns 3.
            if (l < typed.length()) {
                while (s2.charAt(i) != other.charAt(l)) {
                    i++;
                    if (j != 0)
                        break;
                }
                if (typed.charAt(l) != other.charAt(l))
                    break;
                i++;
                l++;
                if (j == 0)
                    continue;
            }
            // Every typed digit matched. Equal lengths mean there is no difference and -1 is
            // returned. Otherwise i moves on to where other's first extra character sits in s2.
            if (k == 0) {
                i = -1;
                break;
            }
            do {
                if (s2.charAt(i) == other.charAt(typed.length()))
                    break;
                i++;
            } while (j == 0);
            break;
        }
        return i;
    }

    protected String getPhoneText() {
        Editable editable = verifier.searchEditText.getText();
        // Returns null when the field has no Editable, and callers check for null before using the
        // text.
        return ((editable != null) ? editable.toString() : null);
    }

    protected String getCountryCodeText() {
        Editable editable = verifier.editText.getText();
        return ((editable != null) ? editable.toString() : null);
    }

    private static boolean matchesAnyVariant(String s, String s1, String s2, String s3, String s4, int i) {
        String s5;
        boolean matchesVariant1;
        boolean matchesVariant2;
        boolean matchesVariant3;
        boolean matchesVariant4;
        boolean matchesVariant5;
        boolean matchesVariant6;
        // s5 is s3 followed by s1, the country code before the typed number. Each variant inserts
        // s4 at either i or i minus the country-code length and compares the result with another
        // form of the number.
        s5 = s3 + s1;
        matchesVariant1 = matchesAtIndex(s, s1, s5, s4, i);
        matchesVariant2 = matchesAtIndex(s2, s1, s5, s4, i);
        // matchesCountryVariant always passes an empty s4. With an empty insertion, each check is
        // true when its first string is long enough for the index and equals one of the other two
        // strings.
        matchesVariant3 = matchesAtIndex(s1, s, s2, s4, i - s3.length());
        matchesVariant4 = matchesAtIndex(s5, s, s2, s4, i);
        matchesVariant5 = matchesAtIndex(s, s1, s5, s4, i - s3.length());
        matchesVariant6 = matchesAtIndex(s2, s1, s5, s4, i - s3.length());
        return (matchesVariant1 || matchesVariant2 || matchesVariant3 || matchesVariant4 || matchesVariant5 || matchesVariant6);
    }

    /**
     * Inserts s3 at index i of a copy of s and returns true if the result equals s1 or s2. It
     * returns false when s is shorter than i. Example: s "5551234", s3 "9", i 3 gives "55591234".
     */
    private static boolean matchesAtIndex(String s, String s1, String s2, String s3, int i) {
        boolean flag;
        flag = false;
        if (s.length() >= i) {
            StringBuilder stringbuilder;
            String s4;
            try {
                stringbuilder = new StringBuilder(s);
                s4 = stringbuilder.insert(i, s3).toString();
            } catch (NullPointerException nullpointerexception) {
                throw nullpointerexception;
            }
            if (!s4.equals(s1)) {
                try {
                    if (!s4.equals(s2))
                        return flag;
                } catch (NullPointerException nullpointerexception1) {
                    throw nullpointerexception1;
                }
            }
            flag = true;
        }
        return flag;
    }

    /**
     * The country code s3 is compared with four table entries, and each has its own insertion
     * index (4, 2, 2 or 3). Any other code returns false.
     */
    private static boolean matchesCountryVariant(String s, String s1, String s2, String s3) {
        if (s3.equals(strings6[32]))
            return matchesAnyVariant(s, s1, s2, s3, "", 4);
        if (s3.equals(strings6[35]))
            return matchesAnyVariant(s, s1, s2, s3, "", 2);
        if (s3.equals(strings6[33]))
            return matchesAnyVariant(s, s1, s2, s3, "", 2);
        if (s3.equals(strings6[34]))
            return matchesAnyVariant(s, s1, s2, s3, "", 3);
        else
            return false;
    }

    /**
     * An empty s, or an s shorter than the country code s1, returns false. When flag is true, s is
     * taken to start with the country code, and only the rest after s1.length() characters is
     * passed to validatePhoneNumber.
     */
    private static boolean matchesPrefix(String s, String s1, String s2, boolean flag) {
        boolean flag1 = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                if (s.length() < s1.length())
                    return flag1;
            } catch (NullPointerException nullpointerexception) {
                throw nullpointerexception;
            }
            if (flag) {
                try {
                    // Both checks must pass: s is one edit from the comparison string s2, and
                    // validatePhoneNumber returns 1.
                    if (!isOneEditAway(s2, s) || EnterPhoneNumber.validatePhoneNumber(s1, s.substring(s1.length())) != 1)
                        return flag1;
                } catch (NullPointerException nullpointerexception1) {
                    throw nullpointerexception1;
                }
                flag1 = true;
                return flag1;
            }
            try {
                if (isOneEditAway(s2, s) && EnterPhoneNumber.validatePhoneNumber(s1, s) == 1)
                    flag1 = true;
            } catch (NullPointerException nullpointerexception2) {
                throw nullpointerexception2;
            }
        }
        return flag1;
    }

    private static boolean isOneEditAway(String s, String s1) {
        int i = App.debugFlag;
        // Handles only length differences of 0 or 1; any larger gap returns false.
        int k = Math.abs(s.length() - s1.length());
        if (k == 1) {
            // For a one-character difference, it returns true if dropping the first differing
            // character of the longer string gives the shorter one. Example: "12345" against
            // "1245" differs at index 2, and "45" equals "45". If no character differs, the extra
            // character is at the end and the result is true.
            String shorter = s.length() < s1.length() ? s : s1;
            String longer = s1;
            if (!shorter.equals(s))
                longer = s;
            for (int j = 0; j < shorter.length(); j++) {
                if (shorter.charAt(j) != longer.charAt(j))
                    return longer.substring(j + 1).equals(shorter.substring(j));
                if (i != 0)
                    break;
            }
            return true;
        }
        // For equal lengths, exactly one substituted character is accepted. Identical strings
        // reach the final return and give false.
        if (k == 0) {
            for (int j = 0; j < s.length(); j++) {
                if (s.charAt(j) != s1.charAt(j)) {
                    if (j == s.length() - 1)
                        return true;
                    return s.substring(j + 1).equals(s1.substring(j + 1));
                }
                if (i != 0)
                    return false;
            }
        }
        return false;
    }

    static String formatHint(RegisterPhone registerphone, int i, String s, String s1) {
        return registerphone.buildNumberHint(i, s, s1);
    }

    static boolean setNumberUnverified(RegisterPhone registerphone, boolean flag) {
        registerphone.numberUnverified = flag;
        return flag;
    }

    // Returns the full number from the SIM when it looks like a mistyped variant of the entered number.
    protected static String resolveFullNumber(String s, String s1) {
        String s5 = App.telephonyManager.getLine1Number();
        if (TextUtils.isEmpty(s5))
            return null;
        if (s5.length() < s1.length())
            return null;
        s5 = s5.replaceAll(strings6[37], "");
        s = s.replaceAll(strings6[38], "");
        int j = Integer.parseInt(s1);
        String s4;
        try {
            // s4 is the SIM number in national form. If the lookup fails it is null, and the two
            // candidates built from it are skipped.
            s4 = IntArrayParser.getNationalNumber(j, s5);
        } catch (IOException ioexception) {
            Log.logErrorWithCause(strings6[36], ioexception);
            s4 = null;
        }
        String s2 = s1 + s;
        // When the last six digits already agree, no suggestion is made if the SIM number is an
        // exact form of what was typed: the same digits, ending in country code plus number, the
        // national form, a country variant, or the national form at the end with
        // validatePhoneNumber returning 5.
        if (countMismatches(s, s5, 6) == 0) {
            boolean flag = matchesCountryVariant(s5, s, s4, s1);
            if (s5.equals(s) || s5.endsWith(s2) || s.equals(s4) || flag)
                return null;
            if (s.endsWith(s4) && EnterPhoneNumber.validatePhoneNumber(s1, s4) == 5)
                return null;
        }
        // The candidates are tried in a fixed order: the SIM number or its national form one edit
        // from code plus number, then either one edit from the bare typed number with the code
        // added in front. Example: code "1", typed "555123457", SIM "15551234567" returns the SIM
        // number if validatePhoneNumber("1", "5551234567") gives 1.
        if (matchesPrefix(s5, s1, s2, true)) {
            return s5;
        }
        if (s4 != null && matchesPrefix(s4, s1, s2, true)) {
            return s4;
        }
        if (matchesPrefix(s5, s1, s, false)) {
            return s1 + s5;
        }
        if (s4 != null && matchesPrefix(s4, s1, s, false)) {
            return s1 + s4;
        }
        return null;
    }

    @Override
    protected void onActivityResult(int i, int j, Intent intent) {
        // Request code 0 with RESULT_OK (-1) brings back a country choice. The extras fill
        // banReason and countryName and update both fields, and the number formatter is rebuilt
        // for the new country.
        if (i == 0) {
            if (j == -1) {
                banReason = intent.getStringExtra(strings6[69]);
                countryName = intent.getStringExtra(strings6[75]);
                verifier.editText.setText(banReason);
                verifier.textView.setText(countryName);
                attachCodeWatcher(countryName);
                SharedPreferences preferences = getPreferences(0);
                SharedPreferences.Editor editor = preferences.edit();
                try {
                    editor.putString(strings6[74], banReason);
                    editor.putString(strings6[72], banReason);
                    // The strings6[71] value is set to Integer.MAX_VALUE only when the
                    // strings6[73] key has no stored int. strings6[70] is always reset to -1.
                    if (preferences.getInt(strings6[73], -1) == -1)
                        editor.putInt(strings6[71], Integer.MAX_VALUE);
                } catch (NullPointerException nullpointerexception) {
                    throw nullpointerexception;
                }
                editor.putInt(strings6[70], -1);
                if (!editor.commit())
                    Log.w(strings6[68]);
            }
            resultPending = false;
        }
        // Reattaches the country-code watcher after every result, including cancelled and other
        // request codes.
        verifier.editText.addTextChangedListener(verifier.watcher);
    }

    @Override
    protected void onDestroy() {
        Log.i(strings6[0]);
        // Stops the phone-state updates started in onCreate so the listener is not kept after the
        // activity is gone.
        App.telephonyManager.listen(phoneStateListener, PhoneStateListener.LISTEN_NONE);
        super.onDestroy();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // A screen that is already running can be reached again through the strings6[39] flag, and
        // it then shows the same tapped-link message that onCreate shows.
        if (intent.getBooleanExtra(strings6[39], false)) {
            Log.i(strings6[40]);
            showMessageText(getString(R.string.register_tapped_link_no_phone_number, new Object[] {
                getString(R.string.ok)
            }));
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        int debug = App.debugFlag;
        Log.i(strings6[28]);
        super.onCreate(savedInstanceState);
        setContentView(ViewInflater.inflate(getLayoutInflater(), R.layout.registerphone, null, false, new int[]{R.id.registration_fields}));
        // Any saved version other than 1 sends the user to Main and finishes, so none of the view
        // setup below runs.
        if (App.getSavedVersion(this) != 1) {
            Log.e(strings6[24]);
            startActivity(new Intent(this, Main.class));
            finish();
        } else {
            if (getIntent().getExtras() != null) {
                if (getIntent().getBooleanExtra(strings6[20], false)) {
                    resetRegistration();
                }
                if (getIntent().getBooleanExtra(strings6[19], false)) {
                    // When App.debugFlag is nonzero the flag is cleared again, so the phone field
                    // is not emptied on resume.
                    launchedFromLink = true;
                    if (debug != 0)
                        launchedFromLink = false;
                } else {
                    launchedFromLink = false;
                }
                if (getIntent().getBooleanExtra(strings6[26], false)) {
                    Log.i(strings6[25]);
                    showMessageText(getString(R.string.register_tapped_link_no_phone_number, new Object[]{getString(R.string.ok)}));
                    if (debug != 0)
                        launchedFromLink = false;
                }
            } else {
                launchedFromLink = false;
            }
            // 1535 is a bitmask of PhoneStateListener event flags. onDestroy turns these updates
            // off again with LISTEN_NONE.
            App.telephonyManager.listen(phoneStateListener, 1535);
            verifier = new TextWatcherHolder();
            verifier.editText = (EditText) findViewById(R.id.registration_cc);
            verifier.textView = (TextView) findViewById(R.id.registration_country);
            verifier.searchEditText = (EditText) findViewById(R.id.registration_phone);
            scrollView = (ScrollView) findViewById(R.id.scroll_view);
            mistypedText = (TextView) findViewById(R.id.mistyped_undercard_text);
            mistypedText.setVisibility(View.INVISIBLE);

            /* Set text */
            TextView phoneCountryText = (TextView) findViewById(R.id.register_phone_country);
            phoneCountryText.setText(getString(R.string.register_phone_country).toUpperCase());
            TextView phoneCountryCodeText = (TextView) findViewById(R.id.register_phone_country_code);
            phoneCountryCodeText.setText(getString(R.string.register_phone_country_code).toUpperCase());

            /* Filter country code 3 char max */
            InputFilter[] ccMaxSize = {new InputFilter.LengthFilter(3)};
            verifier.editText.setFilters(ccMaxSize);
            /* Filter phone number 17 char max */
            InputFilter[] pnMaxSize = {new InputFilter.LengthFilter(17)};
            verifier.searchEditText.setFilters(pnMaxSize);

            SharedPreferences savedInstance = getPreferences(0);
            // The network country is looked up only the first time, while the strings6[27] key has
            // no value. If the ISO code has no known calling code, the lookup logs an error and
            // nothing is stored.
            if (savedInstance.getString(strings6[27], null) == null) {
                String countryFromSim = App.telephonyManager.getNetworkCountryIso();
                if (countryFromSim != null) {
                    String s1;
                    try {
                        s1 = IntArrayParser.getCountryCodeForIso(countryFromSim);
                    } catch (IOException ioexception) {
                        Log.e(strings6[23] + countryFromSim + strings6[21]);
                        s1 = null;
                    }
                    if (s1 != null) {
                        SharedPreferences.Editor editor = getPreferences(0).edit();
                        editor.putString(strings6[29], s1);
                        if (!editor.commit())
                            Log.w(strings6[31]);
                    }
                }
            }

            // The watchers are attached after verifier's fields are assigned, because
            // attachCodeWatcher and the listeners reach the fields through verifier.
            verifier.watcher = new CountryCodeWatcher(this);
            verifier.editText.addTextChangedListener(verifier.watcher);
            CountryPickerClickListener countryPickerClickListener = new CountryPickerClickListener(this);
            verifier.textView.setOnClickListener(countryPickerClickListener);
            verifier.searchEditText.requestFocus();
            verifier.searchEditText.setCursorVisible(true);

            // Stored so the getRetryRunnable accessor can hand it to other classes.
            retryRunnable = new ShowDialogRunnable2(this);

            Button registerNextButton = (Button) findViewById(R.id.registration_submit);
            registerNextButton.setOnClickListener(new RegisterNextClickListener(this));
            // A country code already held in banReason is written into the country-code field,
            // which the country-code watcher attached above receives.
            if (banReason != null) {
                verifier.editText.setText(banReason);
            }

            String countryText = verifier.textView.getText().toString();
            if (countryText != null && countryText.length() > 0) {
                attachCodeWatcher(countryText);
            }

            registered = isRegistered();
            // On displays 480 pixels tall or less, mode 3 (SOFT_INPUT_STATE_ALWAYS_HIDDEN) keeps
            // the keyboard hidden when the window opens.
            if (getWindowManager().getDefaultDisplay().getHeight() <= 480) {
                getWindow().setSoftInputMode(3);
            }
            // When App.debugFlag is zero, a skewed clock returns early, so the expiry check below
            // is skipped.
            if (App.instance.isClockSkewed()) {
                Log.w(strings6[30]);
                isConnected();
                if (debug == 0)
                    return;
            }
            if (App.isExpired()) {
                Log.w(strings6[22]);
                isCancelled();
            }
        }
    }

    @Override
    protected Dialog onCreateDialog(int i) {
        Dialog result;
        switch (i) {
            // Confirmation dialog for the number built from banReason and banDetails. StyleSpan(1)
            // is bold and flag 33 is SPAN_EXCLUSIVE_EXCLUSIVE. The dialog cannot be cancelled, so
            // the user must choose OK or Edit, and it is kept in the dialog field for the dismiss
            // listener and the accessors.
            case 21: {
                Log.i(strings6[11]);
                String message = getString(R.string.register_phone_phone_number_confirmation_message,
                        ViewInflater.formatNumber(formatInternational(banReason, banDetails)));
                SpannableStringBuilder messageText = new SpannableStringBuilder(message);
                messageText.setSpan(new StyleSpan(1), 0, message.length(), 33);
                SpannableStringBuilder okText = new SpannableStringBuilder(getString(R.string.ok));
                okText.setSpan(new StyleSpan(1), 0, okText.length(), 33);
                dialog = new AlertDialog.Builder(this).setMessage(messageText).setCancelable(false)
                        .setPositiveButton(okText, new RegisterPhoneClickListener(this))
                        .setNeutralButton(R.string.register_edit_button, new RegisterPhoneDialogListener2(this)).create();
                dialog.setOnDismissListener(new ConfirmDialogDismissListener(this));
                result = dialog;
                break;
            }
            case 22: {
                Log.w(strings6[18]);
                String message = getString(R.string.register_unrecoverable_error);
                String supportContext = strings6[10];
                // Only when both the device id and the subscriber id equal the table entries does
                // the message get the tablets-not-supported text and the support context change.
                if (strings6[15].equals(App.telephonyManager.getDeviceId())
                        && strings6[17].equals(App.telephonyManager.getSubscriberId())) {
                    message = message + strings6[13] + getString(R.string.eula_tablets_not_supported);
                    Log.i(strings6[14]);
                    supportContext = strings6[12];
                }
                result = new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(R.string.register_contact_support, new RegisterRetryListener(this, supportContext))
                        .setNegativeButton(R.string.cancel, new RegisterPhoneDialogListener3(this)).create();
                break;
            }
            case 23: {
                Log.w(strings6[16]);
                // Ban notice showing the formatted number, which is also passed to the
                // contact-support listener.
                String number = ViewInflater.formatNumber(VerifyNumber.formatInternational(banReason, banDetails));
                String message = getString(R.string.register_user_is_banned_top) + "\n" + number + "\n"
                        + getString(R.string.register_user_is_banned_bottom);
                result = new AlertDialog.Builder(this).setMessage(message)
                        .setPositiveButton(R.string.ok, new BannedOkClickListener(this))
                        .setNeutralButton(R.string.describe_problem_contact_support, new RegisterPhoneDialogListener(this, number)).create();
                break;
            }
            default:
                result = super.onCreateDialog(i);
                break;
        }
        return result;
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        MenuItem menuitem = menu.add(0, 0, 0, R.string.register_contact_support);
        menuitem.setIcon(R.drawable.ic_menu_help);
        // Items 1 to 4 are added only when App.logLevel is 3. onOptionsItemSelected handles them
        // by id.
        if (App.logLevel == 3) {
            menu.add(0, 1, 0, strings6[6]);
            menu.add(0, 2, 0, strings6[8]);
            menu.add(0, 3, 0, strings6[7]);
            menu.add(0, 4, 0, strings6[9]);
        }
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem menuitem) {
        boolean flag = true;
        switch (menuitem.getItemId()) {
            case 0:
                logCurrentNumber();
                return flag;
            case 1:
                App.showEula(this);
                finish();
                return flag;
            case 2: {
                // Joins the stripped country code and number, normalizes the result, and seals it
                // with a newly generated AES key.
                String s2 = verifier.editText.getText().toString().replaceAll(strings6[2], "");
                String s3 = verifier.searchEditText.getText().toString().replaceAll(strings6[4], "");
                IntegrityGuard.sealAndPersist(IntegrityGuard.generateAesKey(), App.normalizeNumber(s2 + s3));
                return flag;
            }
            case 3:
                IntegrityGuard.deleteInstallFiles();
                return flag;
            case 4: {
                // Digests the same normalized code-plus-number string as item 2 and logs the
                // digest as hex.
                byte[] abyte1 = IntegrityGuard.digest(App.normalizeNumber(
                        verifier.editText.getText().toString().replaceAll(strings6[1], "")
                                + verifier.searchEditText.getText().toString().replaceAll(strings6[3], "")));
                Log.i(strings6[5] + toHex(abyte1));
                return flag;
            }
            default:
                return super.onOptionsItemSelected(menuitem);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        Log.i(strings6[86] + errorCode);
        // Saves the country code, number, errorCode, raw field texts and registered flag, so
        // onResume can rebuild the screen after the process is recreated.
        SharedPreferences.Editor editor = getPreferences(0).edit();
        try {
            editor.putString(strings6[81], banReason);
            editor.putString(strings6[87], banDetails);
            editor.putInt(strings6[82], errorCode);
            editor.putString(strings6[85], verifier.searchEditText.getText().toString());
            editor.putString(strings6[80], verifier.editText.getText().toString());
            editor.putBoolean(strings6[88], registered);
            // Cursor positions are saved as digit counts, not character offsets, so they still
            // land after the same digit when formatting changes the punctuation. A field without
            // focus saves -1.
            editor.putInt(strings6[83], countDigitsBeforeCursor(verifier.editText));
            editor.putInt(strings6[84], countDigitsBeforeCursor(verifier.searchEditText));
            if (!editor.commit())
                Log.w(strings6[89]);
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }
        App.saveBackupKey(App.instance, fromHex(pendingMessage2));
    }

    @Override
    public void onResume() {
        int debug = App.debugFlag;
        super.onResume();
        SharedPreferences savedInstance = getPreferences(0);
        try {
            banReason = savedInstance.getString(strings6[46], null);
            banDetails = savedInstance.getString(strings6[43], null);
            // A missing errorCode defaults to 7, the same value resetRegistration and
            // onRegistrationChanged set.
            errorCode = savedInstance.getInt(strings6[44], 7);
            pendingMessage2 = toHex(App.getSavedBackupPath(App.instance));
            registered = savedInstance.getBoolean(strings6[42], false);
            // After a link launch the phone field is emptied once and the flag is cleared, so
            // later resumes restore the saved text again.
            if (launchedFromLink) {
                launchedFromLink = false;
                verifier.searchEditText.setText("");
                if (debug != 0)
                    verifier.searchEditText.setText(savedInstance.getString(strings6[48], null));
            } else {
                verifier.searchEditText.setText(savedInstance.getString(strings6[48], null));
            }
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }
        try {
            verifier.editText.setText(savedInstance.getString(strings6[45], null));
            // Restores each cursor from its saved digit count. A -1 from an unfocused field puts
            // the cursor at the end of the text.
            setCursorSafely(verifier.searchEditText, savedInstance.getInt(strings6[49], -1));
            setCursorSafely(verifier.editText, savedInstance.getInt(strings6[47], -1));
            Log.i(strings6[41] + errorCode);
            switch (errorCode) {
                // errorCode 15 reopens confirmation dialog 21. If either number part is missing,
                // the state is reset to 7 and saved instead, and when App.debugFlag is zero no
                // dialog is shown.
                case 15:
                    if (banReason == null || banDetails == null) {
                        Log.i(strings6[50]);
                        errorCode = 7;
                        onVerificationReset();
                        if (debug == 0)
                            break;
                    }
                    showDialog(21);
                    break;
                default:
                    break;
            }
            NotificationManagerCompat.from(this).cancel(1);
            App.storeInt(this, 1);
            ContactManager2.clearEntries();
        } catch (NullPointerException nullpointerexception1) {
            throw nullpointerexception1;
        }
    }

    protected void validateAndSubmit() {
        // Clears cancelRequested before each check. A resolvable correction starts
        // TypoSuggestionTimer with 200 ms periods; otherwise any visible suggestion is hidden.
        cancelRequested = false;
        String s = getCountryCodeText();
        String s1 = getPhoneText();
        if (s != null && s1 != null && !s.equals("") && resolveFullNumber(s1, s) != null) {
            (new TypoSuggestionTimer(this, 200L, 200L)).start();
            return;
        }
        hideMistypedText();
    }

    @Override
    protected void onVerificationReset() {
        SharedPreferences.Editor editor = getPreferences(0).edit();
        try {
            // Saves errorCode at once with a synchronous commit, so the value is stored even if
            // the screen is closed before onPause.
            editor.putInt(strings6[53], errorCode);
            if (!editor.commit())
                Log.w(strings6[52]);
        } catch (NullPointerException nullpointerexception) {
            throw nullpointerexception;
        }
    }

    @Override
    protected void onRegistrationChanged(boolean flag) {
        // Saves the code and number pair, then resets errorCode to 7 and saves it so a later
        // launch does not reopen confirmation.
        App.saveAuthPair(this, banReason, banDetails);
        errorCode = 7;
        onVerificationReset();
        boolean openNameScreen = true;
        // When the change is true and the screen is paused, the user is notified instead of being
        // sent to the name screen, except when App.debugFlag is nonzero.
        if (flag && paused) {
            notifyVerified();
            openNameScreen = App.debugFlag != 0;
        }
        if (openNameScreen) {
            App.storeInt(this, 2);
            startActivity(new Intent(this, RegisterName.class));
        }
        App.instance.delayedRegistrationReceiver.notifyRegistered(App.instance);
        finish();
    }

    protected void hideMistypedText() {
        if (mistypedText.getVisibility() == View.VISIBLE) {
            // Fades the undercard out over 150 ms only if it is visible, then resets the shown
            // flag and the countdown for the next suggestion.
            Animation animation = new AlphaAnimation(1, 0);
            animation.setDuration(150);
            mistypedText.startAnimation((animation));
        }
        mistypedText.setVisibility(View.INVISIBLE);
        undercardShown = false;
        countdownSeconds = 30;
    }

    public static void setCursorSafely(EditText edittext, int i) {
        int j;
        int k;
        k = App.debugFlag;
        j = edittext.getText().length();
        // i is a digit count as saved by countDigitsBeforeCursor. Values from 0 to the text length
        // place the cursor after that many digits; larger values and -1 put it at the end.
        if (i > -1 && i <= j) {
            try {
                edittext.requestFocus();
                setCursorAfterDigits(edittext, i);
            } catch (NullPointerException nullpointerexception) {
                throw nullpointerexception;
            }
            if (k == 0)
                return;
        }
        try {
            if (i > j) {
                edittext.requestFocus();
                edittext.setSelection(j);
                if (k == 0)
                    return;
            }
            edittext.setSelection(j);
        } catch (NullPointerException nullpointerexception1) {
            throw nullpointerexception1;
        }
    }

    public static int countDigitsBeforeCursor(EditText edittext) {
        int i = App.debugFlag;
        if (!edittext.isFocused())
            return -1;
        else {
            String s = edittext.getText().toString();
            int j = 0;
            // Counts ASCII digits before the selection end. Example: "(555) 12" with the cursor at
            // 7 gives 4, and setCursorSafely turns 4 back into index 7.
            for (int k = 0; (k < edittext.getSelectionEnd()); k++) {
                try {
                    if (k > s.length() && i == 0)
                        return j;
                    if (s.charAt(k) <= '9' && s.charAt(k) >= '0')
                        j++;
                } catch (NullPointerException nullpointerexception) {
                    throw nullpointerexception;
                }
                if (i != 0)
                    return j;
            }
            return j;
        }
    }
}
