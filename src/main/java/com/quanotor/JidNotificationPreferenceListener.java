/*
 * Preference change listener for a per-chat notification list preference. It shows the chosen
 * entry's label as the summary and stores the new value as the chat's vibration pattern in the
 * settings cache, keyed by the activity's JID.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;

class JidNotificationPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsJidNotificationActivity messageAlert;
    final ChatSettingsCache controller;

    JidNotificationPreferenceListener(SettingsJidNotificationActivity settingsJidNotificationActivity, ChatSettingsCache controller) {
        this.messageAlert = settingsJidNotificationActivity;
        this.controller = controller;
    }

    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference summary = (ListPreference) preference;
        // The summary uses the human-readable entry at the new value's index, not the raw stored
        // value.
        preference.setSummary(summary.getEntries()[summary.findIndexOfValue((String) newValue)].toString());
        this.controller.setVibrationPattern(SettingsJidNotificationActivity.getJid(this.messageAlert), newValue.toString());
        // Returning true lets the preference persist the new value.
        return true;
    }
}
