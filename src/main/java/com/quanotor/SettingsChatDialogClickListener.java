/*
 * On a dialog click, shows SettingsChat's dialog 6 and then hands TaskExecutor a
 * SettingsChatRefresher built around this listener, ignoring which button was pressed.
 */
package com.quanotor;

import android.content.DialogInterface;

import com.lanvedor.util.TaskExecutor;

class SettingsChatDialogClickListener implements DialogInterface.OnClickListener {
    final SettingsChat chat;

    SettingsChatDialogClickListener(SettingsChat settingsChat) {
        this.chat = settingsChat;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int i) {
        this.chat.showDialog(6);
        TaskExecutor.execute(new SettingsChatRefresher(this));
    }
}
