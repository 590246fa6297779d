/*
 * Applies a newly picked notification ringtone for the chat shown by
 * SettingsJidNotificationActivity. It updates the preference's saved URI and summary, and stores
 * the tone in the settings cache under that activity's jid.
 */
package com.quanotor;

import android.preference.Preference;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

class RingtoneChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsJidNotificationActivity activity;
    final WaRingtonePreference preference;
    final ChatSettingsCache store;

    RingtoneChangeListener(SettingsJidNotificationActivity activity, WaRingtonePreference preference, ChatSettingsCache store) {
        this.activity = activity;
        this.preference = preference;
        this.store = store;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value is handled as a URI string.
        String uri = newValue.toString();
        this.preference.setSavedUri(uri);
        // The summary shows the ringtone title looked up from the URI, not the raw URI.
        this.preference.setSummary(NotificationHelper.getRingtoneTitle(preference.getContext(), uri));
        this.store.setNotificationTone(SettingsJidNotificationActivity.getJid(this.activity), uri);
        // Returning true lets the preference framework record the new value as well.
        return true;
    }
}
