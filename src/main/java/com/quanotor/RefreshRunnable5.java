/*
 * Refreshes everything for the settings chat activity, then posts DismissDialogRunnable2 to
 * SettingsChat's handler, so dialog 6 is removed only after refreshAll returns.
 */
package com.quanotor;

import android.app.Activity;

class RefreshRunnable5 implements Runnable {
    final SettingsChatDialogListener host;

    RefreshRunnable5(SettingsChatDialogListener host) {
        this.host = host;
    }

    @Override
    public void run() {
        App.refreshAll((Activity) this.host.chat);
        SettingsChat.getHandler(this.host.chat).post(new DismissDialogRunnable2(this));
    }
}
