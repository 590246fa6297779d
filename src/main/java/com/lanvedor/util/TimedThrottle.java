/*
 * Allows an action per key at most once per timeout, recording the time of each accepted mark.
 * Every method synchronizes on the instance, so threads share one map, and entries stay until
 * remove or clear.
 */
package com.lanvedor.util;

import java.util.HashMap;

public class TimedThrottle {
        private HashMap timestamps;
        private long timeoutMillis;
        
        public TimedThrottle(long timeoutMillis) {
                this.timeoutMillis = timeoutMillis;
                timestamps = new HashMap();
        }
        
        public synchronized void clear() {
                timestamps.clear();
        }
        
        public synchronized boolean tryMark(Object key) {
                Long old = (Long) timestamps.get(key);
                // With a timeout of 1000 and a mark at 5000, a call at 5500 returns false and
                // keeps the old time. A call at 6000 returns true and records 6000.
                if (old != null && ((old + timeoutMillis) > System.currentTimeMillis())) return false;
                timestamps.put(key, System.currentTimeMillis());
                return true;
        }
        
        public synchronized boolean isEmpty() {
                return timestamps.isEmpty();
        }
        
        public synchronized boolean remove(Object o) {
                return (timestamps.remove(o) != null);
        }
}
