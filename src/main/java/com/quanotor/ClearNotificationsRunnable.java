/*
 * Clears missed-call notifications, runs the app's startup tasks and then dismisses the holder's
 * dialog, in that order, so the dialog stays up until both steps return.
 */
package com.quanotor;

import com.quanotor.notification.MissedCallNotifier;

class ClearNotificationsRunnable
implements Runnable {
    final MinimumDelayRunnable holder;

    ClearNotificationsRunnable(MinimumDelayRunnable minimumDelayRunnable) {
        this.holder = minimumDelayRunnable;
    }

    @Override
    public void run() {
        MissedCallNotifier.getInstance().clearMissedCalls();
        App.runStartupTasks();
        this.holder.dialog.dismiss();
    }
}
