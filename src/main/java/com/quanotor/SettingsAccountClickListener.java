/*
 * Settings click handler that opens the account settings screen.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class SettingsAccountClickListener implements Preference.OnPreferenceClickListener {
    final Settings settings;

    SettingsAccountClickListener(Settings settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        // The Settings activity is both the context and the starter of the explicit intent.
        this.settings.startActivity(new Intent(this.settings, SettingsAccount.class));
        // Returning true tells the preference framework the click was handled.
        return true;
    }
}
