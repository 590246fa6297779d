/*
 * Confirm handler that closes dialog 5, shows dialog 6, then runs a SettingsDelayedRunnable on the
 * task executor; that runnable receives this listener and through it the chat and enabled values.
 */
package com.quanotor;

import android.content.DialogInterface;

class ResetDialogClickListener implements DialogInterface.OnClickListener {

    final SettingsChat chat;
    final boolean enabled;

    ResetDialogClickListener(SettingsChat chat, boolean enabled) {
        this.chat = chat;
        this.enabled = enabled;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        chat.removeDialog(5);
        chat.showDialog(6);
        com.lanvedor.util.TaskExecutor.execute(new SettingsDelayedRunnable(this));
    }

}
