/*
 * Runnable that refreshes the backup preference on the settings screen owned by a
 * BackupPreferenceClickListener.
 */
package com.quanotor;

class SettingsChatRunner implements Runnable {
    final BackupPreferenceClickListener chat;

    SettingsChatRunner(BackupPreferenceClickListener backupPreferenceClickListener) {
        this.chat = backupPreferenceClickListener;
    }

    @Override
    public void run() {
        // The field named chat holds the click listener, and the screen is reached through that
        // listener's settings field.
        SettingsChat.refreshBackupPreference(this.chat.settings);
    }
}
