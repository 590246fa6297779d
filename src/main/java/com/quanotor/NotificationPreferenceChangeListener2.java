/*
 * Handles a change to a ringtone preference. It shows the new tone's title as the summary and
 * stores the URI on the preference. For three keys it also writes the tone to ChatSettingsCache,
 * and the preference's key decides which cache entries are updated. Any other key gets only the
 * summary and URI update. The six key strings are computed once, when the class loads.
 */
package com.quanotor;

import android.preference.Preference;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

class NotificationPreferenceChangeListener2
implements Preference.OnPreferenceChangeListener {
    /**
     * Six entries, filled in index order by the static block. Indexes 0, 1 and 5 are compared with
     * preference keys, and 2, 3 and 4 are passed to ChatSettingsCache.
     */
    private static final String[] keys;
    final SettingsNotifications notifications;

    // Decodes the masked keys.
    static {
        String[] stringArray;
        String string = "";
        int n2 = -1;
        String[] stringArray2 = stringArray = new String[6];
        int n3 = 0;
        do {
            char[] cArray = string.toCharArray();
            int n4 = cArray.length;
            int n5 = 0;
            while (n4 > n5) {
                char c2 = cArray[n5];
                int n6 = n5 % 5;
                // Each char is XORed with one of five constants, picked by its index modulo 5.
                int n7 = n6 != 0 ? (n6 != 1 ? (n6 != 2 ? (n6 != 3 ? 60 : 89) : 66) : 82) : 113;
                cArray[n5] = (char)(c2 ^ n7);
                ++n5;
            }
            String string2 = jo.yousef.whatsapp.yo.ApplyYou(new String(cArray).intern());
            // A state machine over n2. Starting at -1, each pass stores the decoded string at
            // index n3 and moves to the next state and index, so six passes fill indexes 0 to 5 in
            // order before case 4 publishes the array.
            switch (n2) {
                default: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 0;
                    stringArray = stringArray2;
                    n3 = 1;
                    continue;
                }
                case 0: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 1;
                    stringArray = stringArray2;
                    n3 = 2;
                    continue;
                }
                case 1: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 2;
                    stringArray = stringArray2;
                    n3 = 3;
                    continue;
                }
                case 2: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 3;
                    stringArray = stringArray2;
                    n3 = 4;
                    continue;
                }
                case 3: {
                    stringArray[n3] = string2;
                    string = "";
                    n2 = 4;
                    stringArray = stringArray2;
                    n3 = 5;
                    continue;
                }
                case 4: {
                    stringArray[n3] = string2;
                    // keys is assigned only here, once every entry is filled.
                    keys = stringArray2;
                }
            }
            break;
        } while (true);
    }

    NotificationPreferenceChangeListener2(SettingsNotifications settingsNotifications) {
        this.notifications = settingsNotifications;
    }

    @Override
    public boolean onPreferenceChange(Preference object, Object object2) {
        // Read once, so every branch below sees the same value.
        int n2 = App.debugFlag;
        String string = object2.toString();
        // The next line casts the preference, so this listener must be attached only to
        // WaRingtonePreference objects; any other preference throws ClassCastException.
        object.setSummary(NotificationHelper.getRingtoneTitle(object.getContext(), string));
        ((WaRingtonePreference)object).setSavedUri(string);
        String key = object.getKey();
        int n3 = -1;
        // The preference keys are masked, so they are matched by hash and then by value.
        switch (key.hashCode()) {
            case 1278474200: {
                if (key.equals(keys[1])) {
                    n3 = 0;
                }
                break;
            }
            case -466731288: {
                if (key.equals(keys[0])) {
                    n3 = 1;
                }
                break;
            }
            case -1037910941: {
                if (key.equals(keys[5])) {
                    n3 = 2;
                }
                break;
            }
        }
        // With debugFlag zero: case 0 sets the notification tone under keys[3], case 1 sets it
        // under keys[4], case 2 sets the popup tone under keys[2], and no match touches no cache
        // entry. With debugFlag nonzero, case 0 also goes on to the keys[4] write, and cases 0 and
        // 1 also set the popup tone.
        switch (n3) {
            case 0: {
                // Here the new value must be a String, while the summary above used toString,
                // which accepts any type.
                ChatSettingsCache.getInstance(object.getContext()).setNotificationTone(keys[3], (String)object2);
                if (n2 != 0) break;
                return true;
            }
            case 1: {
                break;
            }
            case 2: {
                ChatSettingsCache.getInstance(object.getContext()).setPopupTone(keys[2], (String)object2);
                return true;
            }
            default: {
                return true;
            }
        }
        // Reached from case 1, and from case 0 when debugFlag is nonzero.
        ChatSettingsCache.getInstance(object.getContext()).setNotificationTone(keys[4], (String)object2);
        if (n2 == 0) return true;
        ChatSettingsCache.getInstance(object.getContext()).setPopupTone(keys[2], (String)object2);
        // Every path returns true, so the new value is always accepted.
        return true;
    }
}
