/*
 * When run, passes the held contact's contactKey to App.notifyObservers.
 */
package com.quanotor;

final class DeferredAppRunnable implements Runnable {
    final Contact holder;

    DeferredAppRunnable(Contact paramContact) {
        this.holder = paramContact;
    }

    @Override
    public void run() {
        App.notifyObservers(this.holder.contactKey);
    }
}
