package com.quanotor;

class RefreshRunnable implements Runnable {
    final UpdateRunnable owner;

    RefreshRunnable(UpdateRunnable updateRunnable) {
        this.owner = updateRunnable;
    }

    public void run() {
        boolean pending = this.owner.target.isPending();
        boolean removed = pending && this.owner.target.status != this.owner.expected;
        this.owner.target.clear();
        if (removed) {
            App.sendIfAllowed(this.owner.target.key, this.owner.target.status, 2);
            if (App.debugFlag == 0) {
                return;
            }
        }
        App.dispatchEvent(this.owner.target.key);
    }
}
