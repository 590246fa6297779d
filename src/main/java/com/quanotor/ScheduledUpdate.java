/*
 * Runs syncAll on the target database's store, passing null and the forced flag fixed at
 * construction.
 */
package com.quanotor;

class ScheduledUpdate implements Runnable {
    final boolean forced;

    final ChatDatabase target;

    ScheduledUpdate(ChatDatabase target, boolean forced) {
        this.target = target;
        this.forced = forced;
    }

    @Override
    public void run() {
        ChatDatabase.getStore(this.target).syncAll(null, this.forced);
    }
}
