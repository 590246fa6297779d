/*
 * Task that makes the chat activity, reached through the refresher's parent, remove its managed
 * dialog 6.
 */
package com.quanotor;

class RemoveDialogRunnable implements Runnable {
  final SettingsChatRefresher owner;
    
    RemoveDialogRunnable(SettingsChatRefresher refresher) {
        this.owner = refresher;
    }

    @Override
    public void run() {
        this.owner.parent.chat.removeDialog(6);
    }
}
