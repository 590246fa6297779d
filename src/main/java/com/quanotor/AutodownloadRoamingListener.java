/*
 * Turns the chosen roaming auto-download media types into one bitmask and stores it as setting 3.
 * Returning true lets the preference keep the new choice.
 */
package com.quanotor;

import android.preference.Preference;

class AutodownloadRoamingListener implements Preference.OnPreferenceChangeListener {
    final SettingsAutodownload settings;

    AutodownloadRoamingListener(SettingsAutodownload settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        int chosenAutoDownloads = SettingsAutodownload.sequencesToBitmask((CharSequence[]) newValue);
        App.setSettingValue(3, chosenAutoDownloads);
        return true;
    }
}
