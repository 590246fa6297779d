/*
 * Wraps a private preferences file that holds push registration state: a registration id, a stored
 * version code, failure and retry counters, and pending markers, each kept under a key from a
 * static string table. Every write commits synchronously and passes the commit result to
 * Log.checkCondition. getVersionCode reads the installed package's version rather than a stored
 * value. incrementRetryCount may also flip C2DMRegistrar.debugEnabled, which C2DMMessageHandler
 * reads.
 */
package com.quanotor.c2dm;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;

import com.lanvedor.util.Log;
import com.quanotor.DialogToastActivity;

import jo.yousef.whatsapp.yo;

public class RegistrationStore {
    /**
     * Table of 12 entries holding the preference file name, key names and a log message; it is
     * filled by the static block below.
     */
    private static final String[] strings;
    /**
     * Used both to open preferences and to query the package manager, and held for the life of
     * this object.
     */
    private final Context context;

    // Decodes the string table: each entry is XORed with a 5-char key, then passed through ApplyYou
    static {
        String[] decoded = new String[12];
        String current = "";
        int index = -1;
        String[] array_fill_target = decoded;
        int slot = 0;
        // The fill order matches the handler's table: default fills slot 0, each case k fills slot
        // k + 1, and case 10 fills slot 11 and exits through the break after the switch.
        while (true) {
            char[] array = current.toCharArray();
            int TextLength = array.length;
            for (int i = 0; TextLength > i; i++) {
                int EncryptionKey;
                char ch = array[i];
                // The key repeats every five characters, so for example position 6 uses 6 % 5 = 1
                // and therefore key 67.
                switch (i % 5) {
                    case 0:
                        EncryptionKey = 30;
                        break;
                    case 1:
                        EncryptionKey = 67;
                        break;
                    case 2:
                        EncryptionKey = 15;
                        break;
                    case 3:
                        EncryptionKey = 106;
                        break;
                    default:
                        EncryptionKey = 109;
                        break;
                }
                array[i] = (char) (EncryptionKey ^ ch);
            }
            String DecodedString = yo.ApplyYou(new String(array).intern());
            switch (index) {
                case 0:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 2;
                    array_fill_target = decoded;
                    index = 1;
                    continue;
                case 1:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 3;
                    array_fill_target = decoded;
                    index = 2;
                    continue;
                case 2:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 4;
                    array_fill_target = decoded;
                    index = 3;
                    continue;
                case 3:
                    array_fill_target[slot] = DecodedString;
                    slot = 5;
                    array_fill_target = decoded;
                    current = "";
                    index = 4;
                    continue;
                case 4:
                    array_fill_target[slot] = DecodedString;
                    slot = 6;
                    current = "";
                    index = 5;
                    array_fill_target = decoded;
                    continue;
                case 5:
                    array_fill_target[slot] = DecodedString;
                    slot = 7;
                    current = "";
                    index = 6;
                    array_fill_target = decoded;
                    continue;
                case 6:
                    array_fill_target[slot] = DecodedString;
                    slot = 8;
                    current = "";
                    index = 7;
                    array_fill_target = decoded;
                    continue;
                case 7:
                    array_fill_target[slot] = DecodedString;
                    slot = 9;
                    current = "";
                    index = 8;
                    array_fill_target = decoded;
                    continue;
                case 8:
                    array_fill_target[slot] = DecodedString;
                    slot = 10;
                    current = "";
                    index = 9;
                    array_fill_target = decoded;
                    continue;
                case 9:
                    array_fill_target[slot] = DecodedString;
                    slot = 11;
                    current = "";
                    index = 10;
                    array_fill_target = decoded;
                    continue;
                case 10:
                    array_fill_target[slot] = DecodedString;
                    break;
                default:
                    array_fill_target[slot] = DecodedString;
                    current = "";
                    slot = 1;
                    array_fill_target = decoded;
                    index = 0;
                    continue;
            }
            break;
        }
        strings = decoded;
    }

    public RegistrationStore(Context context) {
        this.context = context;
    }

    // Private preferences file
    private SharedPreferences getPrefs() {
        // Mode 0 is Context.MODE_PRIVATE; the file is looked up by name on each call rather than
        // cached in a field.
        return this.context.getSharedPreferences(strings[3], 0);
    }

    public int getVersionCode() {
        try {
            // Reports the installed package's version code; -1 signals that the package lookup
            // failed, after the error has been logged.
            return this.context.getPackageManager().getPackageInfo(this.context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            Log.logErrorWithCause(strings[7], e);
            return -1;
        }
    }

    public void setVersionCode(int versionCode) {
        // commit writes synchronously and returns false on failure, and that result is handed to
        // Log.checkCondition.
        Log.checkCondition(getPrefs().edit().putInt(strings[9], versionCode).commit());
    }

    public void setRegistrationId(String registrationId) {
        Log.checkCondition(getPrefs().edit().putString(strings[11], registrationId).commit());
    }

    public void clearRegistration() {
        // Removes only the strings[0] entry; counters and other entries remain.
        Log.checkCondition(getPrefs().edit().remove(strings[0]).commit());
    }

    public boolean hasRegistration() {
        // Tests whether the key is present, without reading its value.
        return getPrefs().contains(strings[2]);
    }

    public int getFailureCount() {
        // Defaults to 0 when no count has been stored.
        return getPrefs().getInt(strings[1], 0);
    }

    public int getRetryCount() {
        return getPrefs().getInt(strings[8], 0);
    }

    public void clearPendingRegistration() {
        Log.checkCondition(getPrefs().edit().remove(strings[10]).commit());
    }

    public String getRegistrationId() {
        // Returns null when no id has been stored under this key.
        return getPrefs().getString(strings[4], null);
    }

    // Stores the retry count plus one, capped at Integer.MAX_VALUE
    public void incrementRetryCount() {
        // The debug flag is captured before the write, so any toggle below is based on the value
        // at entry.
        boolean z = C2DMRegistrar.debugEnabled;
        int currentCount = getRetryCount();
        int newCount = currentCount;
        // This guard keeps the count from overflowing to Integer.MIN_VALUE: at Integer.MAX_VALUE
        // the same value is written back.
        if (currentCount < Integer.MAX_VALUE) {
            newCount = currentCount + 1;
        }
        Log.checkCondition(getPrefs().edit().putInt(strings[5], newCount).commit());
        // When the dialog flag is set, debugEnabled becomes the opposite of the value read at
        // entry.
        if (DialogToastActivity.flagEnabled) {
            C2DMRegistrar.debugEnabled = !z;
        }
    }

    public void clearPendingId() {
        // Removes a single key and leaves every other entry in place.
        Log.checkCondition(getPrefs().edit().remove(strings[6]).commit());
    }
}
