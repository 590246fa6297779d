/*
 * Background thread that polls every 200 ms for JidUtils.busy to drop. After 45 seconds it gives
 * up and clears the busy state itself.
 */
package com.quanotor;

class ConnectionWaiter extends Thread {
    final boolean cancelled;
    final RegistrationSyncThread owner;

    ConnectionWaiter(RegistrationSyncThread registrationSyncThread, boolean isCancelled) {
        this.owner = registrationSyncThread;
        this.cancelled = isCancelled;
    }

    @Override
    public void run() {
        int i = App.controlFlag;
        int elapsed = 0;
        // Allows at most 225 sleeps of 200 ms. A waiter created as cancelled skips the loop
        // entirely, with elapsed still at 0.
        while (!this.cancelled && JidUtils.busy && elapsed < 45000) {
            elapsed += 200;
            try {
                sleep(200);
            } catch (InterruptedException e) {
                e.printStackTrace();
                if (i != 0) {
                    break;
                }
            }
        }
        // Elapsed reaches 45000 only on timeout. A cancelled waiter clears busy right away.
        if (elapsed >= 45000 || this.cancelled) {
            if (JidUtils.busy) {
                JidUtils.clearBusy();
            }
        }
    }
}
