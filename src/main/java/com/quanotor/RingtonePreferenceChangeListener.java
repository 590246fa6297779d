/*
 * Stores the chosen tone both on the preference and in ChatSettingsCache. The cache entry is
 * picked by the preference's ringtone type and by which category holds it.
 */
package com.quanotor;

import android.media.RingtoneManager;
import android.preference.Preference;
import android.preference.PreferenceGroup;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

/**
 * Saves a tone picked on the notification settings screen: the call ringtone, or the message tone of the
 * first (messages) or second (groups) category.
 */
class RingtonePreferenceChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsNotifications settings;

    RingtonePreferenceChangeListener(SettingsNotifications settings) {
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        // The new value is the tone's URI as a string, and its title becomes the summary.
        String uri = newValue.toString();
        WaRingtonePreference ringtonePreference = (WaRingtonePreference) preference;
        ringtonePreference.setSavedUri(uri);
        ringtonePreference.setSummary(NotificationHelper.getRingtoneTitle(preference.getContext(), uri));
        ChatSettingsCache cache = ChatSettingsCache.getInstance(preference.getContext());
        // Ringtone-type preferences are stored with setPopupTone under the status settings' jid,
        // whichever category they sit in.
        if (ringtonePreference.getRingtoneType() == RingtoneManager.TYPE_RINGTONE) {
            cache.setPopupTone(NotificationSettings.getJid(cache.getStatusSettings()), uri);
            return true;
        }
        // Screen entry 1 must be a PreferenceGroup or the cast fails. Membership is tested by
        // identity, so only that group's direct children match.
        PreferenceGroup groups = (PreferenceGroup) this.settings.getPreferenceScreen().getPreference(1);
        for (int i = 0; i < groups.getPreferenceCount(); i++) {
            if (groups.getPreference(i) == preference) {
                cache.setNotificationTone(NotificationSettings.getJid(cache.getBroadcastSettings()), uri);
                return true;
            }
        }
        // Anything outside that group falls back to the status settings' jid. Every path returns
        // true, so the preference always keeps the new value.
        cache.setNotificationTone(NotificationSettings.getJid(cache.getStatusSettings()), uri);
        return true;
    }
}
