/*
 * Finds ended shares by comparing each stored expiry time with the current time while holding the
 * cache's lock. Outside the lock it removes each one and notifies the listeners, then asks the
 * cache to schedule the next expiry check.
 */
package com.quanotor;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

/**
 * Runs when the first live location share ends: drops every share that has ended and tells
 * the expiry listeners about each.
 */
class ExpiredEntryCleaner implements Runnable {
    final LocationSharingCache cache;

    ExpiredEntryCleaner(LocationSharingCache cache) {
        this.cache = cache;
    }

    @Override
    public void run() {
        ArrayList<String> expired = new ArrayList<String>();
        long now = System.currentTimeMillis();
        synchronized (LocationSharingCache.getLock(this.cache)) {
            HashMap expiries = LocationSharingCache.getExpiries(this.cache);
            if (expiries != null) {
                for (Object item : expiries.entrySet()) {
                    Map.Entry entry = (Map.Entry) item;
                    // An expiry equal to now counts as ended.
                    if ((Long) entry.getValue() <= now) {
                        expired.add((String) entry.getKey());
                    }
                }
            }
        }
        for (String jid : expired) {
            this.cache.removeExpiry(jid);
            // Listeners are copied first, so one that changes the list during deliver does not
            // break the loop.
            for (Object listener : new ArrayList(LocationSharingCache.getExpiryListeners(this.cache))) {
                ((StringResultCallback) listener).deliver(jid);
            }
        }
        LocationSharingCache.scheduleNextExpiry(this.cache);
    }
}
