/*
 * When a ringtone preference changes, stores the new URI string on the preference and shows its
 * ringtone title as the summary. It also saves the URI in ChatSettingsCache as the popup tone for
 * the activity's key.
 */
package com.quanotor;

import android.preference.Preference;

import com.quanotor.notification.NotificationHelper;
import com.quanotor.preference.WaRingtonePreference;

class NotificationToneChangeListener implements Preference.OnPreferenceChangeListener {
    final SettingsJidNotificationActivity activity;
    final WaRingtonePreference preference;
    final ChatSettingsCache settings;

    NotificationToneChangeListener(SettingsJidNotificationActivity activity, WaRingtonePreference preference, ChatSettingsCache settings)
    {
        this.activity = activity;
        this.preference = preference;
        this.settings = settings;
    }

    @Override
    public boolean onPreferenceChange(Preference preference, Object newValue) {
        final String ringtone = newValue.toString();
        this.preference.setSavedUri(ringtone);
        // The title is looked up with the context of the preference that fired the change, while
        // the URI and summary go to the stored preference.
        this.preference.setSummary(NotificationHelper.getRingtoneTitle(preference.getContext(), ringtone));
        this.settings.setPopupTone(SettingsJidNotificationActivity.getJid(this.activity), ringtone);
        // Returning true lets the preference accept the new value.
        return true;
    }
}
