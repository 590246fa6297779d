/*
 * Opens the network usage settings screen, starting it from the account settings activity,
 * whenever the preference this listener is attached to is tapped.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class AccountNetworkUsageClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount settings;

    AccountNetworkUsageClickListener(SettingsAccount settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        final Intent networkUsage = new Intent(settings, SettingsNetworkUsage.class);
        settings.startActivity(networkUsage);
        return false;
    }
}
