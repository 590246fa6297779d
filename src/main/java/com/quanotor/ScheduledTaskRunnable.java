/*
 * Runnable that calls MessagingCallbackListener.triggerReset on the listener it was created with.
 */
package com.quanotor;

class ScheduledTaskRunnable implements Runnable {
    final MessagingCallbackListener target;

    ScheduledTaskRunnable(MessagingCallbackListener target) {
        this.target = target;
    }

    @Override
    public void run() {
        MessagingCallbackListener.triggerReset(this.target);
    }
}
