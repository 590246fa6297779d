/*
 * When run, calls App.startMessageService; it holds the MessagingCallbacks it was created with.
 */
package com.quanotor;

class AppFlushRunnable implements Runnable {

    final MessagingCallbacks owner;

    AppFlushRunnable(MessagingCallbacks callbacks) {
        super();
        owner = callbacks;
    }

    @Override
    public void run() {
        App.startMessageService();
    }
}
