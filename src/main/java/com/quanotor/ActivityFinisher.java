/*
 * Runnable that, when run, finishes the conversation activity it reaches through its owner's
 * holder.
 */
package com.quanotor;

class ActivityFinisher implements Runnable {
    final DelayedRefreshRunnable owner;

    ActivityFinisher(DelayedRefreshRunnable owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        this.owner.holder.conversation.finish();
    }
}
