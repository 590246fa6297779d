/*
 * Wraps one jid so that App.notifyObservers can be called for it later, on whatever thread runs
 * this task.
 */
package com.quanotor;

class AppOperationRunnable implements Runnable {
    final LocationSharingCache owner;
    final String jid;

    AppOperationRunnable(LocationSharingCache notifier, String jid) {
        this.owner = notifier;
        this.jid = jid;
    }

    public void run() {
        App.notifyObservers(this.jid);
    }
}
