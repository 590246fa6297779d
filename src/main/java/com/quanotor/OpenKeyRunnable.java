/*
 * Runnable that passes its key to App.notifyObservers when run; the LocationSharingCache reference
 * is only stored.
 */
package com.quanotor;

class OpenKeyRunnable implements Runnable {
    final LocationSharingCache owner;
    final String key;

    OpenKeyRunnable(LocationSharingCache cache, String key) {
        owner = cache;
        this.key = key;
    }

    @Override
    public void run() {
        App.notifyObservers(key);
    }
}
