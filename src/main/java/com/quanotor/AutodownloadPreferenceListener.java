/*
 * Turns the entries picked in an auto-download multi-select preference into a bitmask and stores
 * it as app setting 1.
 */
package com.quanotor;

import android.preference.Preference;

class AutodownloadPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsAutodownload settings;

    AutodownloadPreferenceListener(SettingsAutodownload settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // newValue must be a CharSequence[], or the cast throws ClassCastException. Returning true
        // accepts the change.
        int chosenAutoDownloads = SettingsAutodownload.sequencesToBitmask((CharSequence[]) newValue);
        App.setSettingValue(1, chosenAutoDownloads);
        return true;
    }
}
