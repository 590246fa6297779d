/*
 * Runnable that unpauses the bound MessageQueue by calling setPaused(false) when it runs.
 */
package com.quanotor;

class RefreshRunnable4 implements Runnable {

    final MessageQueue target;

    RefreshRunnable4(MessageQueue messagequeue) {
        target = messagequeue;
    }

    @Override
    public void run() {
        target.setPaused(false);
    }
}
