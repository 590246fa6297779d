package com.quanotor;

/**
 * Clears every chat off the UI thread, then takes down the progress dialog.
 */
class SettingsChatRefresher implements Runnable {
    final SettingsChatDialogClickListener parent;

    SettingsChatRefresher(SettingsChatDialogClickListener parent) {
        this.parent = parent;
    }

    @Override
    public void run() {
        for (Object jid : ContactManager2.getAllKeys()) {
            App.messageSender.clearChat((String) jid);
        }
        App.postToUi(new RemoveDialogRunnable(this));
    }
}
