/*
 * Opens the DeleteAccount screen when its preference is clicked, using the account settings
 * activity as the Intent's context.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class DeleteAccountPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount settingsAccount;

    DeleteAccountPreferenceClickListener(SettingsAccount settingsAccount) {
        this.settingsAccount = settingsAccount;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsAccount.startActivity(new Intent(settingsAccount, DeleteAccount.class));
        // Returning true marks the click as handled.
        return true;
    }
}
