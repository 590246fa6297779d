/*
 * Preference click handler on the chat settings screen that opens SettingsGoogleDrive and returns
 * true to mark the click as handled.
 */
package com.quanotor;

import android.content.Intent;
import android.preference.Preference;

import com.quanotor.gdrive.SettingsGoogleDrive;

class GoogleDriveClickListener implements Preference.OnPreferenceClickListener {
    final SettingsChat chat;
    
    GoogleDriveClickListener(final SettingsChat chat) {
        this.chat = chat;
    }
    
    @Override
    public boolean onPreferenceClick(final Preference preference) {
        this.chat.startActivity(new Intent(this.chat, SettingsGoogleDrive.class));
        return true;
    }
}
