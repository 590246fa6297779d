/*
 * Handles a change to a list preference on the notification settings screen. It sets the summary
 * to the chosen entry's label, then stores the new value as a sound URI through ChatSettingsCache,
 * under the broadcast or the status settings jid.
 */
package com.quanotor;

import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceGroup;

/**
 * Saves a notification colour picked on the notification settings screen, for the first (messages) or second
 * (groups) category.
 */
class NotificationPreferenceListener implements Preference.OnPreferenceChangeListener {
    final SettingsNotifications settings;

    NotificationPreferenceListener(SettingsNotifications settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        ListPreference listPreference = (ListPreference) preference;
        // This looks up the label for the picked value, so the summary shows the entry text rather
        // than the raw stored value.
        preference.setSummary(listPreference.getEntries()[listPreference.findIndexOfValue((String) newValue)].toString());
        ChatSettingsCache cache = ChatSettingsCache.getInstance(preference.getContext());
        // The screen's second top-level preference is taken as a group; any preference inside it
        // is saved under the broadcast settings.
        PreferenceGroup groups = (PreferenceGroup) this.settings.getPreferenceScreen().getPreference(1);
        for (int i = 0; i < groups.getPreferenceCount(); i++) {
            if (groups.getPreference(i) == preference) {
                cache.setSoundUri(NotificationSettings.getJid(cache.getBroadcastSettings()), (String) newValue);
                return true;
            }
        }
        // Any preference that is not in that group falls through to the status settings.
        cache.setSoundUri(NotificationSettings.getJid(cache.getStatusSettings()), (String) newValue);
        return true;
    }
}
