/*
 * Runnable that, when run, calls connect on App.messageSender for the wrapped transfer's message,
 * passing false and -1.
 */
package com.quanotor;

class ConnectRunnable implements Runnable {
    final MediaTransferListener target;

    ConnectRunnable(MediaTransferListener transfer) {
        this.target = transfer;
    }

    @Override
    public void run() {
        App.messageSender.connect(target.message, false, -1);
    }
}
