/*
 * Reacts to a change of a privacy preference on the SettingsPrivacy screen. With no network, it
 * shows a toast and rejects the change. Otherwise, it updates the summary, puts the preference
 * into a busy, disabled state and records the pending change. It then sends the name and value
 * through App.sendRawPair and arms a 20-second timeout. The preference key is mapped to the name
 * that is sent through a six-entry static string table.
 */
package com.quanotor;

import android.preference.Preference;

import com.quanotor.preference.WaPrivacyPreference;

class PrivacyPreferenceListener implements Preference.OnPreferenceChangeListener
{
    private static final String[] strings;
    final SettingsPrivacy privacy;
    
    static {
        // Fills the six slots. Each source string has every character XORed with a key picked by
        // index mod 5 (122, 65, 20, 75, else 50), is interned and passed through ApplyYou, and is
        // stored. The n2 state advances from -1 to 4, so slots 0 to 5 are written in order before
        // the loop ends.
        final String[] array = new String[6];
        String s = "";
        String[] array2 = array;
        String s2 = s;
        int n = 0;
        int n2 = -1;
        while (true) {
            final char[] charArray = s2.toCharArray();
            final int length = charArray.length;
            for (int i = 0; length > i; ++i) {
                final char c = charArray[i];
                int n3 = 0;
                switch (i % 5) {
                    default: {
                        n3 = 50;
                        break;
                    }
                    case 0: {
                        n3 = 122;
                        break;
                    }
                    case 1: {
                        n3 = 65;
                        break;
                    }
                    case 2: {
                        n3 = 20;
                        break;
                    }
                    case 3: {
                        n3 = 75;
                        break;
                    }
                }
                charArray[i] = (char)(n3 ^ c);
            }
            final String apply = jo.yousef.whatsapp.yo.ApplyYou(new String(charArray).intern());
            switch (n2) {
                default: {
                    array2[n] = apply;
                    s = "";
                    n = 1;
                    array2 = array;
                    n2 = 0;
                    s2 = s;
                    continue;
                }
                case 0: {
                    array2[n] = apply;
                    s = "";
                    n = 2;
                    array2 = array;
                    n2 = 1;
                    s2 = s;
                    continue;
                }
                case 1: {
                    array2[n] = apply;
                    s = "";
                    n = 3;
                    array2 = array;
                    n2 = 2;
                    s2 = s;
                    continue;
                }
                case 2: {
                    array2[n] = apply;
                    s = "";
                    n = 4;
                    array2 = array;
                    n2 = 3;
                    s2 = s;
                    continue;
                }
                case 3: {
                    array2[n] = apply;
                    n = 5;
                    array2 = array;
                    s = "";
                    n2 = 4;
                    s2 = s;
                    continue;
                }
                case 4: {
                    array2[n] = apply;
                    break;
                }
            }
            break;
        }
        strings = array2;
    }
    
    PrivacyPreferenceListener(final SettingsPrivacy privacy) {
        this.privacy = privacy;
    }
    
    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        boolean b;
        // Returning false makes the preference framework discard the new value, so the stored
        // setting and its summary stay as they were while offline.
        if (!App.isNetworkConnected()) {
            App.showToast(this.privacy, R.string.coldsync_no_network, 0);
            b = false;
        }
        else {
            final WaPrivacyPreference waPrivacyPreference = (WaPrivacyPreference)preference;
            // The index of the chosen value drives both the summary text shown and the value sent
            // through getPrivacyValue.
            final int indexOfValue = waPrivacyPreference.findIndexOfValue((String)o);
            waPrivacyPreference.setSummary(waPrivacyPreference.getEntries()[indexOfValue].toString());
            // Shows progress and disables the preference so it can't be changed again meanwhile;
            // this listener never re-enables it.
            waPrivacyPreference.setProgressVisible(true);
            waPrivacyPreference.setEnabled(false);
            final String key = preference.getKey();
            // Maps keys to names: strings[0] gives strings[5], strings[1] gives strings[2], and
            // strings[3] gives strings[4]. Any other key leaves s null, and that null is then used
            // both as the map key and as the name sent.
            String s = null;
            if (PrivacyPreferenceListener.strings[0].equals(key)) {
                s = PrivacyPreferenceListener.strings[5];
            }
            else if (PrivacyPreferenceListener.strings[1].equals(key)) {
                s = PrivacyPreferenceListener.strings[2];
            }
            else if (PrivacyPreferenceListener.strings[3].equals(key)) {
                s = PrivacyPreferenceListener.strings[4];
            }
            final String value = SettingsPrivacy.getPrivacyValue(indexOfValue);
            // Records the change, with its name and value, in SettingsPrivacy's shared
            // pending-changes map.
            SettingsPrivacy.getPendingChanges().put(s, new TimedEntry(s, value));
            App.checkPrivacy();
            App.sendRawPair(s, value);
            // Removing before posting keeps one timeout pending. A second change within 20 s
            // restarts the full 20000 ms countdown rather than adding another callback.
            SettingsPrivacy.getHandler().removeCallbacks(SettingsPrivacy.getTimeoutRunnable());
            SettingsPrivacy.getHandler().postDelayed(SettingsPrivacy.getTimeoutRunnable(), 20000L);
            // true lets the preference store the new value at once, before any reply arrives.
            b = true;
        }
        return b;
    }
}
