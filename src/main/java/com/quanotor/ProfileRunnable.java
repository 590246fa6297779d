/*
 * Runnable that calls App.notifyObservers with the name it was built with, so the notification
 * happens on whatever thread runs it.
 */
package com.quanotor;

class ProfileRunnable implements Runnable {
    final LocationSharingCache owner;
    final String name;

    ProfileRunnable(final LocationSharingCache owner, final String name) {
        this.owner = owner;
        this.name = name;
    }

    @Override
    public void run() {
        App.notifyObservers(this.name);
    }
}
