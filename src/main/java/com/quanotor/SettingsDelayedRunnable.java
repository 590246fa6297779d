package com.quanotor;

/**
 * Archives (or unarchives) every chat off the UI thread, then updates the preference title.
 */
class SettingsDelayedRunnable implements Runnable {
    final ResetDialogClickListener holder;

    SettingsDelayedRunnable(ResetDialogClickListener holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        for (Object jid : ContactManager2.getAllKeys()) {
            App.messageSender.setArchived((String) jid, this.holder.enabled);
        }
        App.postToUi(new ArchiveTitleUpdater(this));
    }
}
