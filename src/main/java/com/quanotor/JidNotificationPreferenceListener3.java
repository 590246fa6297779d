/*
 * Preference listener that, when a light-colour list value changes, shows the chosen entry's label
 * as the summary and saves the value for the screen's jid in ChatSettingsCache.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;

class JidNotificationPreferenceListener3
    implements Preference.OnPreferenceChangeListener {

    final SettingsJidNotificationActivity activity;
    final ChatSettingsCache settings;

    JidNotificationPreferenceListener3(SettingsJidNotificationActivity activity, ChatSettingsCache settings) {
        this.activity = activity;
        this.settings = settings;
    }

    public boolean onPreferenceChange(Preference preference, Object value) {
        ListPreference listPreference = (ListPreference)preference;
        // The new value must be one of the list's entry values; findIndexOfValue returns -1
        // otherwise, and indexing getEntries with -1 throws.
        int index = listPreference.findIndexOfValue((String)value);
        preference.setSummary(listPreference.getEntries()[index].toString());
        settings.setLightColor(SettingsJidNotificationActivity.getJid(activity), value.toString());
        // Returning true lets the ListPreference store the new value as well.
        return true;
    }
}
