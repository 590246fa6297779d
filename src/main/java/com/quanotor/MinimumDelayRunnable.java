/*
 * Runs the message sender's pending work on the calling thread and then posts
 * ClearNotificationsRunnable to the app handler. The post comes only after the whole run has taken
 * at least three seconds.
 */
package com.quanotor;

import com.lanvedor.util.Log;

class MinimumDelayRunnable implements Runnable {
    final ClearCallLogConfirmListener loader;
    final DialogToastActivity.ProgressDialogFragment dialog;

    MinimumDelayRunnable(ClearCallLogConfirmListener loader, DialogToastActivity.ProgressDialogFragment dialog) {
        this.loader = loader;
        this.dialog = dialog;
    }

    @Override // java.lang.Runnable
    public void run() {
        long start = System.currentTimeMillis();
        App.messageSender.processPending();
        long elapsed = System.currentTimeMillis() - start;
        // Wait so that the work takes at least three seconds in total.
        if (elapsed < 3000) {
            try {
                // If processPending took 1200 ms, this sleeps 1800 ms. An interrupt is logged and
                // the post still happens, only earlier.
                Thread.sleep(3000 - elapsed);
            } catch (InterruptedException e) {
                Log.logErrorException(e);
            }
        }
        App.instance.getHandler().post(new ClearNotificationsRunnable(this));
    }
}
