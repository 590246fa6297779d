/*
 * Preference listener that stores the chosen autodownload entries as a bitmask in setting 2, and
 * returns true so the preference also saves the new value.
 */
package com.quanotor;

import android.preference.Preference;

class SettingsAutodownloadChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsAutodownload settings;

    SettingsAutodownloadChangeListener(SettingsAutodownload settingsAutodownload) {
        this.settings = settingsAutodownload;
    }

    @Override // android.preference.Preference.OnPreferenceChangeListener
    public boolean onPreferenceChange(Preference preference, Object obj) {
        // The new value must be a CharSequence array, such as a multi-select list supplies.
        App.setSettingValue(2, SettingsAutodownload.sequencesToBitmask((CharSequence[]) obj));
        return true;
    }
}
