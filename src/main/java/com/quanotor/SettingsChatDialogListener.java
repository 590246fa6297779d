/*
 * Dialog button handler for chat settings. It shows dialog 6 and then starts RefreshRunnable5 on
 * the task executor.
 */
package com.quanotor;

import android.content.DialogInterface;
import com.lanvedor.util.TaskExecutor;

class SettingsChatDialogListener implements DialogInterface.OnClickListener {
    final SettingsChat chat;

    SettingsChatDialogListener(SettingsChat settingsChat) {
        this.chat = settingsChat;
    }

    @Override
    public void onClick(DialogInterface dialogInterface, int which) {
        // The dialog is shown first, on the calling thread, before the background work is queued.
        this.chat.showDialog(0x06);
        TaskExecutor.execute(new RefreshRunnable5(this));
    }
}
