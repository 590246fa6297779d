/*
 * Holds a raw HashMap of entries together with a long timestamp, both visible within the package.
 */
package com.quanotor;

import java.util.HashMap;

class TimedMapHolder {

    HashMap entries = new HashMap();
    long timestamp;

    TimedMapHolder() {
    }
}
