package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

class OpenContactsPreferenceListener
implements Preference.OnPreferenceClickListener {
    final Settings settingsActivity;

    OpenContactsPreferenceListener(Settings activity) {
        this.settingsActivity = activity;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        Intent contacts = new Intent(this.settingsActivity, SettingsContacts.class);
        this.settingsActivity.startActivity(contacts);
        // Returning true marks the click as handled, so the framework does no default handling.
        return true;
    }
}
