/*
 * Opens the ChangeNumberOverview screen from the SettingsAccount activity whenever the account
 * preference this listener is attached to is clicked.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class AccountPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsAccount account;

    AccountPreferenceClickListener(SettingsAccount a) {
        this.account = a;
    }

    public boolean onPreferenceClick(Preference preference) {
        this.account.startActivity(new Intent(this.account, ChangeNumberOverview.class));
        // True reports the click as consumed to the preference framework.
        return true;
    }
}
