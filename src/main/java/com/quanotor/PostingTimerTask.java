/*
 * Timer callback that moves its work onto the app handler's thread by posting a CancelTaskRunnable
 * wrapping this task.
 */
package com.quanotor;

import java.util.TimerTask;

class PostingTimerTask extends TimerTask {
    final MediaTransferTask owner;

    PostingTimerTask(MediaTransferTask mediaTransferTask) {
        super();
        this.owner = mediaTransferTask;
    }

    public void run() {
        App.instance.getHandler().post(new CancelTaskRunnable(this));
    }
}
