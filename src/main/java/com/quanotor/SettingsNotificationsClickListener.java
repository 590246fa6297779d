package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

/**
 * Opens SettingsNotifications from the settings screen when its preference is tapped, using
 * Settings as the Context for the explicit Intent, and returns true to consume the click.
 */
class SettingsNotificationsClickListener implements Preference.OnPreferenceClickListener {
    final Settings settings;

    SettingsNotificationsClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        this.settings.startActivity(new Intent(this.settings, SettingsNotifications.class));
        return true;
    }
}
