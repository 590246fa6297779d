/*
 * When the reset dialog is confirmed, all cached chat settings are cleared and the notifications
 * preference screen is rebuilt.
 */
package com.quanotor;

import android.content.DialogInterface;

class NotificationsResetListener
    implements android.content.DialogInterface.OnClickListener
{

    NotificationsResetListener(SettingsNotifications settingsnotifications)
    {
        settings = settingsnotifications;
    }

    @Override
    public void onClick(DialogInterface dialoginterface, int i)
    {
        ChatSettingsCache.getInstance(settings.getBaseContext()).clearAll();
        // The old preferences are removed before refreshPreferences so the rebuilt entries are not
        // added next to the stale ones.
        settings.getPreferenceScreen().removeAll();
        SettingsNotifications.refreshPreferences(settings);
    }

    final SettingsNotifications settings;
}
