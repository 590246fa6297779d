/*
 * Turns the chosen auto-download media types into one bitmask and stores it as setting 2.
 * Returning true lets the preference keep the new choice.
 */
package com.quanotor;

import android.preference.Preference;

class AutodownloadSettingChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsAutodownload settings;

    AutodownloadSettingChangeListener(SettingsAutodownload settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int chosenAutoDownloads = SettingsAutodownload.sequencesToBitmask((CharSequence[]) newValue);
        App.setSettingValue(2, chosenAutoDownloads);
        return true;
    }
}
