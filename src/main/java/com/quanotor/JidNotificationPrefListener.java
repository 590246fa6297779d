/*
 * When the user picks a notification sound for a chat, updates the list preference's summary to
 * the chosen entry's label and stores the value through ChatSettingsCache.setSoundUri under the
 * activity's jid.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;

class JidNotificationPrefListener implements Preference.OnPreferenceChangeListener {

    final SettingsJidNotificationActivity activity;

    final ChatSettingsCache jidSettings;

    JidNotificationPrefListener(SettingsJidNotificationActivity settingsActivity, ChatSettingsCache settings) {
        super();
        activity = settingsActivity;
        jidSettings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        // newValue must be one of the list's entry values; an unknown value yields index -1, and
        // the entries lookup then throws.
        int valueIdx = listPreference.findIndexOfValue((String) newValue);
        CharSequence[] charSeq = listPreference.getEntries();
        preference.setSummary(charSeq[valueIdx]
                .toString());
        jidSettings.setSoundUri(SettingsJidNotificationActivity.getJid(activity), newValue.toString());
        // Returning true lets the preference store the new value as well.
        return true;
    }
}
