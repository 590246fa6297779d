/*
 * Click handler for a chat settings preference: it opens SettingsChat dialog 5 and returns true,
 * marking the click as handled.
 */
package com.quanotor;

import android.preference.Preference;

class SettingsChatPreferenceClickListener implements Preference.OnPreferenceClickListener {
    final SettingsChat settingsChat;

    SettingsChatPreferenceClickListener(SettingsChat settingschat){
        super();
        settingsChat = settingschat;
    }

    @Override
    public boolean onPreferenceClick(Preference preference) {
        settingsChat.showDialog(5);
        return true;
    }
}
