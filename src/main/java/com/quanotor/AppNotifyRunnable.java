/*
 * Deferred task that, when run, tells App's registered callbacks about the owning post task's jid.
 */
package com.quanotor;

class AppNotifyRunnable implements Runnable {
    final PostMessageTask owner;

    AppNotifyRunnable(PostMessageTask owner) {
        super();
        this.owner = owner;
    }

    @Override
    public void run() {
        App.notifyCallbacks(owner.jid);
    }
}
