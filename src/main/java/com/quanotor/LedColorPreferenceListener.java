/*
 * Checks, shows and stores the LED color chosen in one chat's notification settings. On device
 * models whose name contains either of two table entries, it warns when the chosen value differs
 * from the one value allowed there, but it still accepts the change. It then shows the chosen
 * entry's label as the summary and stores the value under the activity's jid. The three comparison
 * strings come from a static table filled when the class loads.
 */
package com.quanotor;

import android.os.Build;
import android.preference.ListPreference;
import android.preference.Preference;

class LedColorPreferenceListener implements Preference.OnPreferenceChangeListener {

    final SettingsJidNotificationActivity activity;
    final ChatSettingsCache valueStore;

    LedColorPreferenceListener(SettingsJidNotificationActivity activity, ChatSettingsCache valueStore) {
        this.activity = activity;
        this.valueStore = valueStore;
    }

    /**
     * Indexes 0 and 2 are model name fragments, and index 1 is the one value accepted on those
     * models without a warning.
     */
    private static final String[] lookupStrings = new String[3];

    static {
        String encoded = "";
        int state = -1;
        int slot = 0;
        // Passes fill slot 0, then 1, then 2, each XORing the chars with a five-key cycle by index
        // mod 5 and passing the result through ApplyYou; the third pass breaks out.
        while (true) {
            char[] stringChars = encoded.toCharArray();
            int stringLen = stringChars.length;
            for (int index = 0; stringLen > index; index++) {
                char c = stringChars[index];
                int key;
                switch (index % 5) {
                    case 0:
                        key = 57;
                        break;
                    case 1:
                        key = 107;
                        break;
                    case 2:
                        key = 94;
                        break;
                    case 3:
                        key = 68;
                        break;
                    default:
                        key = 89;
                        break;
                }
                stringChars[index] = (char) (key ^ c);
            }
            String decoded = jo.yousef.whatsapp.yo.ApplyYou(new String(stringChars).intern());
            switch (state) {
                case 0:
                    lookupStrings[slot] = decoded;
                    slot = 2;
                    encoded = "";
                    state = 1;
                    continue;
                case 1:
                    lookupStrings[slot] = decoded;
                    break;
                default:
                    lookupStrings[slot] = decoded;
                    encoded = "";
                    slot = 1;
                    state = 0;
                    continue;
            }
            break;
        }
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The warning only informs the user; nothing here rejects the value.
        if ((Build.MODEL.contains(lookupStrings[2]) || Build.MODEL.contains(lookupStrings[0])) && !newValue.toString().equals(lookupStrings[1])) {
            this.activity.showMessage(R.string.led_support_green_only);
        }
        ListPreference listPreference = (ListPreference) preference;
        // newValue must be one of the list's entry values; otherwise findIndexOfValue returns -1
        // and the entries array read throws.
        int index = listPreference.findIndexOfValue((String) newValue);
        preference.setSummary(listPreference.getEntries()[index].toString());
        // Stored through setCustomTone, keyed by the activity's jid.
        valueStore.setCustomTone(SettingsJidNotificationActivity.getJid(this.activity), newValue.toString());
        // Returning true lets the preference persist the new value.
        return true;
    }
}
