/*
 * Preference click handler for the account settings screen: a click starts AccountInfoActivity
 * from the owning SettingsAccount and returns true to mark the click as handled.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class AccountInfoPrefListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount owner;

    AccountInfoPrefListener(SettingsAccount settingsAccount) {
        owner = settingsAccount;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        owner.startActivity(new Intent(owner, AccountInfoActivity.class));
        return true;
    }
}
