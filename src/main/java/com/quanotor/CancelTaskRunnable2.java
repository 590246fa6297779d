/*
 * Starts the holder's owning task through TaskRunner unless the task was cancelled; a cancelled
 * task is finished with MediaFailure.CANCEL instead.
 */
package com.quanotor;

class CancelTaskRunnable2 implements Runnable {
    final MediaUploadTask holder;

    CancelTaskRunnable2(MediaUploadTask holder) {
        this.holder = holder;
    }

    @Override
    public void run() {
        // With a nonzero App.controlFlag, a task that was just started is also finished as
        // cancelled.
        if (!this.holder.owner.isCancelled()) {
            TaskRunner.execute(this.holder.owner, new Void[0]);
            if (App.controlFlag == 0) {
                return;
            }
        }
        this.holder.owner.finish(MediaFailure.CANCEL);
    }
}
