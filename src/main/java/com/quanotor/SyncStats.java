/*
 * A plain mutable holder for a timeout, a count, a last-updated time, an enabled flag and a map of
 * extras.
 */
package com.quanotor;

import java.util.HashMap;

class SyncStats
{

    long timeoutMillis;
    int count;
    long lastUpdated;
    boolean enabled;
    HashMap extras;

    SyncStats() {
    }

}
