/*
 * Opens the SettingsPrivacy screen from the SettingsAccount activity that owns this listener
 * whenever the preference is clicked.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class AccountPrivacyClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount settingsScreen;

    AccountPrivacyClickListener(SettingsAccount scAcct) {
        settingsScreen = scAcct;
    }

    @Override
    public boolean onPreferenceClick(Preference pref) {
        settingsScreen.startActivity(new Intent(settingsScreen, SettingsPrivacy.class));
       // Returning true marks the click as handled.
       return true;
    }
}
