/*
 * Handles a change to a list preference in the notification settings. It first shows the label of
 * the chosen entry as the preference summary. Then, depending on which key changed, it writes the
 * new value to ChatSettingsCache as a vibration pattern or a light colour under a fixed setting
 * name. Keys are compared against strings[0], strings[1] and strings[4], and the setting names
 * come from strings[2], strings[3] and strings[5]. All six strings are built once by the static
 * block. Every return is true, so the change is always accepted.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;

class NotificationSettingsChangeListener implements Preference.OnPreferenceChangeListener {
    private static final String[] strings;
    final SettingsNotifications settings;

    NotificationSettingsChangeListener(final SettingsNotifications settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(final Preference preference, final Object o) {
        // App.debugFlag is read once so every branch below sees the same value. When it is 0, each
        // recognised key leads to exactly one cache write.
        final int debugFlag = App.debugFlag;
        // The cast means the listener only works on a ListPreference, and the new value must be a
        // String.
        final ListPreference listPreference = (ListPreference)preference;
        final CharSequence[] entries = listPreference.getEntries();
        // The new value has to be one of the entry values: findIndexOfValue returns -1 for any
        // other value, and entries[-1] would then throw.
        final int indexOfValue = listPreference.findIndexOfValue((String)o);
        preference.setSummary(entries[indexOfValue].toString());
        final String key = preference.getKey();
        int action = -1;
        resolveAction: {
            compareSecondKey: {
                // Matching the hash first and then confirming with equals works like a switch on
                // strings. Hash -816279124 must equal strings[0] to give action 1, -674839625 must
                // equal strings[1] to give action 2, and 234410860 must equal strings[4] to give
                // action 0. Any other key, or a hash collision that fails equals, keeps action at
                // -1.
                switch (key.hashCode()) {
                    case -816279124:
                        break;
                    case -674839625:
                        break compareSecondKey;
                    case 234410860:
                        if (key.equals(NotificationSettingsChangeListener.strings[4])) {
                            action = 0;
                            if (debugFlag != 0) {
                                break;
                            }
                        }
                        break resolveAction;
                    default:
                        break resolveAction;
                }
                if (!key.equals(NotificationSettingsChangeListener.strings[0])) {
                    break resolveAction;
                }
                action = 1;
                if (debugFlag == 0) {
                    break resolveAction;
                }
            }
            if (key.equals(NotificationSettingsChangeListener.strings[1])) {
                action = 2;
            }
        }
        // Action 0 stores a vibration pattern under strings[3]. Action 1 breaks to the write below
        // under strings[2]. Action 2 stores a light colour under strings[5]. Action -1 changes
        // nothing beyond the summary.
        switch (action) {
            case 0:
                ChatSettingsCache.getInstance(preference.getContext()).setVibrationPattern(NotificationSettingsChangeListener.strings[3], (String)o);
                if (debugFlag != 0) {
                    break;
                }
                return true;
            case 1:
                break;
            case 2:
                ChatSettingsCache.getInstance(preference.getContext()).setLightColor(NotificationSettingsChangeListener.strings[5], (String)o);
                return true;
            default:
                return true;
        }
        // With debugFlag at 0, only action 1 reaches this write, and it then returns.
        ChatSettingsCache.getInstance(preference.getContext()).setVibrationPattern(NotificationSettingsChangeListener.strings[2], (String)o);
        if (debugFlag == 0) {
            return true;
        }
        // This line is reached only when App.debugFlag is nonzero, and it also applies the value
        // as the light colour under strings[5].
        ChatSettingsCache.getInstance(preference.getContext()).setLightColor(NotificationSettingsChangeListener.strings[5], (String)o);
        return true;
    }

    static {
        // Each pass XORs the chars of encoded with keys 116, 39, 91, 74 and 44 for positions 0 to
        // 4 (repeating every five chars), then interns the result and passes it through ApplyYou.
        final String[] value = new String[6];
        String encoded = "";
        int step = -1;
        final String[] array = value;
        int index = 0;
        decode:
        while (true) {
            final char[] charArray = encoded.toCharArray();
            for (int length = charArray.length, i = 0; i < length; ++i) {
                final char c = charArray[i];
                final int position = i % 5;
                int key = 0;
                pickKey: {
                    if (position != 0) {
                        if (position != 1) {
                            if (position != 2) {
                                if (position != 3) {
                                    key = 44;
                                    break pickKey;
                                }
                                key = 74;
                            }
                            else {
                                key = 91;
                            }
                        }
                        else {
                            key = 39;
                        }
                    }
                    else {
                        key = 116;
                    }
                }
                charArray[i] = (char)(c ^ key);
            }
            final String interned = new String(charArray).intern();
            // step walks from -1 through 0 to 4, filling slots 0 to 5 in order. Only the pass with
            // step 4 publishes the array to strings and exits, so strings is never seen half
            // filled.
            switch (step) {
                default: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    encoded = "";
                    index = 1;
                    step = 0;
                    continue;
                }
                case 0: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    encoded = "";
                    index = 2;
                    step = 1;
                    continue;
                }
                case 1: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    encoded = "";
                    index = 3;
                    step = 2;
                    continue;
                }
                case 2: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    encoded = "";
                    index = 4;
                    step = 3;
                    continue;
                }
                case 3: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    index = 5;
                    step = 4;
                    encoded = "";
                    continue;
                }
                case 4: {
                    array[index] = jo.yousef.whatsapp.yo.ApplyYou(interned);
                    strings = array;
                    break decode;
                }
            }
        }
    }
}
