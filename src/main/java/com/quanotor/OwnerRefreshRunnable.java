/*
 * Runnable that has the app's helper check privacy, then refreshes the app taken from the
 * MessagingCallbackListener.
 */
package com.quanotor;

class OwnerRefreshRunnable implements Runnable {
    final MessagingCallbackListener owner;

    OwnerRefreshRunnable(MessagingCallbackListener owner) {
        this.owner = owner;
    }

    @Override
    public void run() {
        MessagingCallbackListener.getApp(this.owner).helper.checkPrivacy();
        MessagingCallbackListener.getApp(this.owner).refresh();
    }
}
