/*
 * Starts a ColdSyncTask for the contacts settings screen through TaskRunner when the preference is
 * tapped, and returns true to mark the click as consumed.
 */
package com.quanotor;

import android.preference.Preference;

class ContactsSettingsClickListener implements Preference.OnPreferenceClickListener {
    final SettingsContacts settings;

    ContactsSettingsClickListener(SettingsContacts settingsContacts) {
        this.settings = settingsContacts;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        TaskRunner.execute(new ColdSyncTask(this.settings, null), new Void[0]);
        return true;
    }
}
