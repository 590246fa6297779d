/*
 * Opens the SettingsChat screen from Settings, and returns true so the click counts as handled.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class SettingsChatClickListener implements android.preference.Preference.OnPreferenceClickListener {
	final Settings settings;
    
    SettingsChatClickListener(Settings settings) {
        super();
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent intent = new Intent(settings, SettingsChat.class);
        settings.startActivity(intent);
        return true;
    }
}
