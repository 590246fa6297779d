package com.quanotor;

import android.preference.Preference;

class SettingsChatClickListener2 implements Preference.OnPreferenceClickListener {

    final SettingsChat chat;

    SettingsChatClickListener2(SettingsChat chat) {
        this.chat = chat;
    }

    @Override
    public boolean onPreferenceClick(Preference arg0) {
        this.chat.showDialog(4);
        return true;
    }

}
