/*
 * Runnable that flushes App.messageSender when run; the stored handler is not read.
 */
package com.quanotor;

class StartupRunnable implements Runnable {
    final MessageEventHandler owner;

    StartupRunnable(MessageEventHandler messageEventHandler) {
        owner = messageEventHandler;
    }

    @Override
    public void run() {
        App.messageSender.flush();
    }
}
